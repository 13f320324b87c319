/*
 * Tracks retry attempts for one operation and computes the wait before each one. The caller
 * increments the try count, asks shouldRetry whether the maximum has been reached, and reads
 * getDelay. Builder sets the limits, and each built policy starts with a try count of zero.
 */
package via.rider.frontend;

import java.util.concurrent.TimeUnit;

/**
 * this class represents policy object of retry actions, default is 3 retries on exponential back off
 * increasing in time between retries wit multiplier of 1.
 */
public class RetryPolicy
{
    private static final int MAX_RETRIES = 3;
    private static final int INITIAL_DELAY = 4;//in SECONDS
    private static final int RETRY_MULTIPLIER = 1;

    private int mMaxRetries;

    private int mTryCount;
    private int mDelay;
    private int mRetryMultiplier;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public long getDelay()
    {
        // The delay in seconds times the multiplier raised to tryCount minus 1, truncated to long,
        // then converted to ms. With delay 4 and multiplier 2, try 3 gives 4*2^2=16 s, or 16000
        // ms, while try 0 gives 4*0.5=2 s.
        return TimeUnit.SECONDS.toMillis((long) (mDelay * Math.pow(mRetryMultiplier, mTryCount - 1)));
    }

    public int getTryCount()
    {
        return mTryCount;
    }

    public void increaseTry()
    {
        mTryCount++;
    }

    public boolean shouldRetry()
    {
        // The try count starts at 0, so with a maximum of 3 this is true for counts 0, 1 and 2; a
        // zero or negative maximum never allows a retry.
        return (mTryCount < mMaxRetries);
    }

    private RetryPolicy()
    {
    }

    private RetryPolicy(Builder builder)
    {
        this.mMaxRetries = builder.mMaxRetries;
        this.mRetryMultiplier = builder.mRetryMulriplyer;
        this.mDelay = builder.mInitialDelay;
    }

    public static final class Builder
    {
        private int mMaxRetries;

        private int mInitialDelay;
        private int mRetryMulriplyer;

        private Builder()
        {
            mMaxRetries = MAX_RETRIES;
            mRetryMulriplyer = RETRY_MULTIPLIER;
            mInitialDelay = INITIAL_DELAY;
        }

        public RetryPolicy build()
        {
            return new RetryPolicy(this);
        }

        public Builder withInitialDelay(int initialDelay)
        {
            this.mInitialDelay = initialDelay;
            return this;
        }

        public Builder withMaxRetries(int maxRetries)
        {
            this.mMaxRetries = maxRetries;
            return this;
        }

        public Builder withRetryMultiplier(int retryMulriplyer)
        {
            this.mRetryMulriplyer = retryMulriplyer;
            return this;
        }
    }
}
