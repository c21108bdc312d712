// Stand-in for the RxHttp library's RxHttp entry: starts a GET request.
package l.f.i;

public final class p {

    private p() {
    }

    /** A GET request to the base URL (system property config.baseUrl) plus url. */
    public static r n(String url) {
        return new r(url);
    }
}
