/*
 * Sends short breadcrumb lines about ride-request steps to the bootstrap logger of the application
 * instance. Each line starts with the name of the step being traced, followed by the passed value,
 * for reading later when debugging.
 */
package via.rider.util;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.io.StringWriter;

import via.rider.ViaRiderApplication;

/**
 * Handy methods to help debug stuff, post-prod
 */
public class RideLogger {

	/**
	 * The argument is inserted through %s, so a null string is logged as the text null.
	 */
	public static void logRequestProposal(String str) {
		ViaRiderApplication.getInstance().getBootstrap().log(String.format("requestProposal: %s", str));
	}

	public static void logProposalSpinner(String str) {
		ViaRiderApplication.getInstance().getBootstrap().log(String.format("showProposalSpinner: %s", str));
	}

	public static void logUpdatePassengersCount() {
		ViaRiderApplication.getInstance().getBootstrap().log("onUpdatePassengersCountPostBooking:");
	}

	/**
	 * A failure while building the trace is passed to logException instead of thrown to the
	 * caller.
	 */
	public static void logResetPickupStacktrace() {
		try {
			final StringWriter stringWriter = new StringWriter();
			// The frames include getStackTrace and this method itself; each becomes a new line of
			// the form Class.method(File:line).
			for (StackTraceElement elem : Thread.currentThread().getStackTrace()) {
				stringWriter.append("\n").append(elem.getClassName()).append(".").append(elem.getMethodName())
						.append("(").append(elem.getFileName()).append(":").append(String.valueOf(elem.getLineNumber())).append(")");
			}
			ViaRiderApplication.getInstance().getBootstrap().log("resetPickup stacktrace:\n" + stringWriter.toString());
		} catch (Throwable throwable) {
			ViaRiderApplication.getInstance().getBootstrap().logException(throwable);
		}
	}

	/**
	 * A null origin formats as null, so a missing origin still leaves a trace.
	 */
	public static void logRequestProposalOriginState(@Nullable LatLng originLatLng) {
		ViaRiderApplication.getInstance().getBootstrap().log(String.format("requestProposalOriginState: %s", originLatLng));
	}

	/**
	 * isAirport is written as true or false after the place text.
	 */
	public static void logSetDropoff(String str, boolean isAirport) {
		ViaRiderApplication.getInstance().getBootstrap().log(String.format("setDropoff: %s (isAirport: %s)", str, isAirport));
	}
}
