// Stand-in for Facebook's GraphRequest (not served by any registry here): only its callback type.
package com.facebook;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
