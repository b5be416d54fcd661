/*
 * Answers an HTTP request from a cache, from the network, or from both. intercept looks up a
 * stored response and lets CacheStrategy decide whether a network request, the cached response, or
 * both are usable. It then returns one of four results: a 504, the cached response, a merged
 * response after a 304 revalidation, or the fresh network response. Each outcome is reported to
 * the call's EventListener. The nested CacheHeaders helper merges revalidation headers and removes
 * bodies from responses attached as cache or network references.
 */
package unnamed;

import okhttp3.Protocol;

public final class CacheInterceptor implements Interceptor {
    public static final CacheHeaders companion = new CacheHeaders();
    /**
     * May be null, in which case nothing is read from or written to a cache.
     */
    public final HttpCache cache;

    public CacheInterceptor(HttpCache cache) {
        this.cache = cache;
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        HttpCall call = chain.call();
        long nowMillis = System.currentTimeMillis();
        // Without a cache there is no stored response to offer the strategy.
        HttpResponse cacheCandidate = cache == null ? null : cache.get(chain.request());
        CacheStrategy strategy = (new CacheStrategy.CacheStrategyBuilder(nowMillis, chain.request(), cacheCandidate)).compute();
        HttpRequest networkRequest = strategy.getNetworkRequest();
        HttpResponse cacheResponse = strategy.getCacheResponse();
        // Only a RealCall exposes an event listener; other call types fall back to
        // EventListener.NONE, so the reporting calls below need no null checks.
        RealCall realCall = call instanceof RealCall ? (RealCall) call : null;
        EventListener eventListener = realCall == null ? null : realCall.getEventListener();
        if (eventListener == null) {
            eventListener = EventListener.NONE;
        }

        HttpResponse response;
        // Both being null means the strategy ruled out the network and found no usable cached
        // copy, so a built 504 with an empty body is returned; a sentRequestAtMillis of -1 marks
        // that nothing was sent.
        if (networkRequest == null && cacheResponse == null) {
            response = (new HttpResponse.HttpResponseBuilder()).request(chain.request()).protocol(Protocol.HTTP_1_1).code(504)
                    .message("Unsatisfiable Request (only-if-cached)").body(HttpUtils.EMPTY_BODY).sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis()).build();
            eventListener.satisfactionFailure(call, response);
            return response;
        } else if (networkRequest == null) {
            // Served from cache without touching the network
            Intrinsics.checkNotNull(cacheResponse);
            response = cacheResponse.newBuilder().cacheResponse(companion.stripBody(cacheResponse)).build();
            eventListener.cacheHit(call, response);
            return response;
        } else {
            // A cached response together with a network request means a conditional request that
            // may revalidate the stored copy.
            if (cacheResponse != null) {
                eventListener.cacheConditionalHit(call, cacheResponse);
            }

            HttpResponse networkResponse = chain.proceed(networkRequest);
            if (cacheResponse != null) {
                // A 304 confirms the cached body: the cached response is returned with merged
                // headers and the network timings, and the network body is closed because it will
                // not be read.
                if (networkResponse != null && networkResponse.code() == 304) {
                    response = cacheResponse.newBuilder()
                            .headers(companion.mergeHeaders(cacheResponse.headers(), networkResponse.headers()))
                            .sentRequestAtMillis(networkResponse.sentRequestAtMillis())
                            .receivedResponseAtMillis(networkResponse.receivedResponseAtMillis())
                            .cacheResponse(companion.stripBody(cacheResponse))
                            .networkResponse(companion.stripBody(networkResponse))
                            .build();
                    ResponseBody networkBody = networkResponse.body();
                    Intrinsics.checkNotNull(networkBody);
                    networkBody.close();
                    return response;
                }

                // Any other status replaces the cached copy, so its body is closed before the
                // network response is used.
                ResponseBody cachedBody = cacheResponse.body();
                if (cachedBody != null) {
                    HttpUtils.closeQuietly(cachedBody);
                }
            }

            // From here on, proceed must have produced a response; a null result throws.
            Intrinsics.checkNotNull(networkResponse);
            // The attached prior responses are stripped of bodies, so only the returned response's
            // body can be read. The cache, when there is one, keeps the new response.
            response = networkResponse.newBuilder()
                    .cacheResponse(companion.stripBody(cacheResponse))
                    .networkResponse(companion.stripBody(networkResponse))
                    .build();
            if (cache != null) {
                cache.put(response);
            }
            return response;
        }
    }

    public static final class CacheHeaders {
        public CacheHeaders() {
        }

        /**
         * Combines cached headers with the headers of a conditional network response.
         */
        public final Headers mergeHeaders(Headers cachedHeaders, Headers networkHeaders) {
            // Cached headers come first in their own order, then the chosen network headers.
            // Example: a cached "Warning: 110" is dropped, while a cached "Warning: 299" stays
            // unless the network also sent Warning. A cached Content-Type stays and the network
            // one is not added. A network Date is appended while the cached Date is skipped.
            Headers.HeadersBuilder result = new Headers.HeadersBuilder();
            int cachedSize = cachedHeaders.size();
            for (int i = 0; i < cachedSize; i++) {
                String name = cachedHeaders.name(i);
                String value = cachedHeaders.value(i);
                // A cached header survives unless it is a Warning starting with "1"; content
                // headers and hop-by-hop headers are kept from the cache, and other headers only
                // when the network response lacks them.
                if ((!Strings.equals("Warning", name, true) || !Strings.startsWith(value, "1", false, 2, null))
                        && (this.isContentHeader(name) || !this.isEndToEndHeader(name)
                        || networkHeaders.get(name) == null)) {
                    result.add(name, value);
                }
            }

            int networkSize = networkHeaders.size();
            for (int i = 0; i < networkSize; i++) {
                String name = networkHeaders.name(i);
                // Only end-to-end, non-content network headers are added, so a Connection or
                // Transfer-Encoding header from the 304 never reaches the merged result.
                if (!this.isContentHeader(name)
                        && this.isEndToEndHeader(name)) {
                    result.add(name, networkHeaders.value(i));
                }
            }

            return result.build();
        }

        public final boolean isContentHeader(String fieldName) {
            return Strings.equals("Content-Length", fieldName, true) || Strings.equals("Content-Encoding", fieldName, true)
                    || Strings.equals("Content-Type", fieldName, true);
        }

        public final boolean isEndToEndHeader(String fieldName) {
            // Returns false for the eight listed hop-by-hop names, compared case-insensitively,
            // and true for every other name.
            return !Strings.equals("Connection", fieldName, true) && !Strings.equals("Keep-Alive", fieldName, true) && !Strings.equals("Proxy-Authenticate", fieldName, true) && !Strings.equals("Proxy-Authorization", fieldName, true) && !Strings.equals("TE", fieldName, true) && !Strings.equals("Trailers", fieldName, true) && !Strings.equals("Transfer-Encoding", fieldName, true) && !Strings.equals("Upgrade", fieldName, true);
        }

        /**
         * Returns null for null, the same instance when there is no body, and otherwise a copy
         * with the body removed.
         */
        public final HttpResponse stripBody(HttpResponse response) {
            ResponseBody r = response == null ? null : response.body();
            return r != null ? response.newBuilder().body((ResponseBody)null).build() : response;
        }
    }
}
