/*
 * Volley error callback for the init-data request. It only logs the error, so any members already
 * applied from the cache stay in place.
 */
package com.bugtags.library.biz;

import com.bugtags.library.utils.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class InitDataErrorListener implements Response.ErrorListener {

  final SdkInitializer initializer;

  InitDataErrorListener(SdkInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Logger.log(this, "error in load init data: " + error);
  }
}
