// Stand-in: the relocated copy of loopj's android-async-http that the SDK imports; the served 1.4.8 class does the work.
package com.jaltano.loopj.android.http;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
