package com.eldevik.dealerapp.pro.logic.helpers;

/**
 * The two answers to a ConnectivityChecker message: try again, or give up.
 */
public interface ServiceGuideCallbacks {

	void onRetry();

	void onCancel();
}
