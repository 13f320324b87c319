package via.rider.util;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class TimeoutUtils
{
    /**
     * timeout the source.
     * if timed out then return the fall back as the result
     * @param source {@link Single<T>}
     * @param fallbackValue default value
     * @param timeout timeout in {@param timeUnit}
     * @param timeUnit unit of timout
     * @param <T>
     * @return {@link Single<T>}
     */
    public static <T> Single<T> timeoutWithFallback(Single<T> source, @NonNull T fallbackValue, long timeout, TimeUnit timeUnit)
    {
        // Applies the timeout to the source; a timeout error is replaced by a single from the
        // fallback value, so the result never fails for a timeout.
        return source.timeout(timeout, timeUnit).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(Single.just(fallbackValue));
    }

    /**
     * log the result object that we got
     * @param logger {@link ViaLogger}
     * @param className the name of the class that imported the {@link TimeoutUtils}
     * @param elementClassName the optional name of the element class
     * @param result the result
     * @param error the error
     * @param <T> the generic element
     */
    public static <T> void logResult(ViaLogger logger, String className, String elementClassName, T result, Throwable error)
    {
        // A non-null error wins even if a result is also passed; the result is then not logged.
        if (error != null)
        {
            // %1$S upper-cases the class name here, unlike the debug branch which uses %1$s.
            logger.error2(String.format("%1$S: Getting %2$s resulted in an error", className, elementClassName), error);
        }
        else
        {
            logger.debug2(String.format("%1$s: Getting %2$s was successful. element is %3$s", className, elementClassName,
                    result));
        }
    }
}
