/*
 * Forwards a success without data to the onEmptyData hook after the base handler's own handling;
 * failures go only to the base class.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;

public class EmptyResponseCallback extends BaseJsonHandler {

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	protected void onNoDataSuccess() {
		super.onNoDataSuccess();
		this.onEmptyData();
	}

	public void onEmptyData() {

	}

}
