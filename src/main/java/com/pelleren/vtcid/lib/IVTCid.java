package com.pelleren.vtcid.lib;

/**
 * Receives the results of the VTC ID SDK's requests (1 login, 5 payment, 16 enhance, 18 Facebook invite);
 * resultCode -1 is success, 0 a failure whose text is in dataJson.
 */
public interface IVTCid {
	void requestResult(int requestCode, int resultCode, String dataJson);
}
