/*
 * Volley success callback for the init-data request. It casts the response to JsonObject and takes
 * its data object. If that object is non-empty, it hands it to SdkInitializer.applyMembers, which
 * stores its members as session data.
 */
package com.bugtags.library.biz;

import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.utils.Logger;
import com.android.volley.Response;

class InitDataSuccessListener implements Response.Listener {

  final SdkInitializer initializer;

  InitDataSuccessListener(SdkInitializer initializer) {
    this.initializer = initializer;
  }

  public void handleInitData(final JsonObject response) {
    JsonObject data = response.getObject("data");
    if (data.length() > 0) {
      initializer.applyMembers(data);
    } else {
      Logger.log(this, "error in load init data");
    }
  }

  @Override
  public void onResponse(Object response) {
    // The response must be a JsonObject; any other type throws a ClassCastException here.
    handleInitData((JsonObject) response);
  }
}
