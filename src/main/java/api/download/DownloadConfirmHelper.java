package api.download;

/**
 * Helpers for the ad SDK's download confirmation.
 */
public class DownloadConfirmHelper {

    /**
     * The SDK hands over the address of the APK's info page; asked with resType=api it answers
     * with that info as JSON.
     */
    public static String getApkJsonInfoUrl(String apkInfoUrl) {
        return apkInfoUrl + "&resType=api";
    }
}
