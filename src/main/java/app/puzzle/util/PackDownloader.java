/*
 * Downloads a purchased puzzle pack from the pack server and reports the HTTP outcome to
 * registered listeners. download builds a GET request carrying the product id, the pack's IAP id
 * and the stored purchase token, then sends it through libGDX networking, and the response arrives
 * later in a callback. On status 200, processResponse writes the body to the pack's local file
 * before any listener runs. Any other status, or a failed request, is only reported, and a
 * cancelled request notifies no listener.
 */
package app.puzzle.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpParametersUtils;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackDownloader {
    /**
     * Listeners are notified in the order they were added, and none can be removed; adding the
     * same listener twice makes it receive each result twice.
     */
    private final List<DownloadListener> listeners = new ArrayList<>();

    public interface DownloadListener {
        void onResult(int statusCode, PuzzlePack puzzlePack);
    }

    public final void addListener(DownloadListener downloadListener) {
        this.listeners.add(downloadListener);
    }

    public final void download(String productId, PuzzlePack puzzlePack) {
        String purchaseToken = AdPurchaseManager.INSTANCE.getPurchaseToken(productId);
        // Only whether a token exists is printed, never its value.
        System.out.println("Using token " + (purchaseToken != null ? "[hidden]" : null));
        if (purchaseToken == null) {
            System.out.println("Warning: Purchase token for " + productId + " is null.");
            // A missing token is still sent, as an empty value, and the server's status then
            // reaches listeners like any other.
            purchaseToken = "";
        }
        String iapId = puzzlePack.getIapId();
        System.out.println("Attempting to download " + iapId);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("productId", productId);
        hashMap.put("packId", iapId);
        hashMap.put("purchaseToken", purchaseToken);
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        // -Dapp.packServer=URL points the request at another pack server, e.g. a local stand-in.
        httpRequest.setUrl(System.getProperty("app.packServer", "https://packs.example/LPKverification/packrequest.php"));
        // The parameters go in the request content, encoded as a query string by
        // HttpParametersUtils, even though the method is GET.
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(hashMap));
        System.out.println("SENT A HTTP REQUEST");
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void cancelled() {
                System.out.println("Request cancelled");
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("Request failed");
                System.out.println(t.toString());
                // A failed request is reported to listeners as a timeout status.
                for (DownloadListener listener : listeners) {
                    listener.onResult(408, puzzlePack);
                }
            }

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                processResponse(httpResponse, puzzlePack);
            }
        });
    }

    private final void processResponse(Net.HttpResponse httpResponse, PuzzlePack puzzlePack) {
        int statusCode = httpResponse.getStatus().getStatusCode();
        if (statusCode == 200) {
            GameState.INSTANCE.log("PackDL", "Server responded OK. Attempting to save.");
            FileHandle local = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
            GameState.INSTANCE.log("PackDL", "File path is " + local.path());
            // Overwrites any earlier copy of the file rather than appending, and writes the body
            // as text.
            local.writeString(httpResponse.getResultAsString(), false);
            GameState.INSTANCE.log("PackDL", "Downloaded local file exists: " + local.exists());
            if (local.exists()) {
                GameState.INSTANCE.log("PackDL", "Downloaded file size: " + local.length() + " bytes.");
            }
        } else {
            GameState.INSTANCE.log("PackDL", "Server responded with " + statusCode);
        }
        // Runs for every status; a 200 here means the file was written just above.
        for (DownloadListener listener : this.listeners) {
            listener.onResult(statusCode, puzzlePack);
        }
    }
}
