// Stands in for the Youmi ad SDK, which is not obtainable; it shows no ad.
package net.youmi.android.spot;

public interface SpotDialogListener {

	void onShowSuccess();

	void onShowFailed();

	void onSpotClosed();
}
