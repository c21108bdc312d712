// Stand-in for the RxHttp library's RxHttp entry: starts a GET request.
package rxhttp.wrapper.param;

public final class RxHttp {

    private RxHttp() {
    }

    /** A GET request to the base URL (system property config.baseUrl) plus url. */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }
}
