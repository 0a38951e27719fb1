package com.obrelia.rswarehouse.updatechecker;

import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.constants.RSConstants;
import com.obrelia.rswarehouse.utils.VersionUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks for the latest release of the plugin's repository once per enable. The request runs off the
 * main thread, so the results read "Checking..." and null until it has answered.
 */
public class GitHubUpdateChecker {

    private static final Pattern TAG_NAME = Pattern.compile("\"tag_name\"\\s*:\\s*\"v?([^\"]+)\"");

    private static volatile String latestVersion;
    private static volatile boolean updateAvailable;
    private static volatile String updateStatus = "Checking...";

    /**
     * The address comes from update-check-url in config.yml; without it, GitHub's latest-release
     * address of RSConstants.GITHUB_USER / GITHUB_REPOSITORY is asked.
     */
    public static void checkForUpdates() {
        String url = ConfigManager.get().getString(
                "update-check-url",
                "https://api.github.com/repos/" + RSConstants.GITHUB_USER + "/"
                        + RSConstants.GITHUB_REPOSITORY + "/releases/latest"
        );
        String currentVersion = VersionUtils.getVersion();

        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Accept", "application/vnd.github+json")
                    .GET()
                    .build();

            HttpClient.newHttpClient()
                    .sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .whenComplete((response, error) -> {
                        Matcher matcher = error == null && response.statusCode() == 200
                                ? TAG_NAME.matcher(response.body())
                                : null;

                        // A failed request, an error status or a reply without a tag leaves no
                        // update available.
                        if (matcher == null || !matcher.find()) {
                            updateStatus = "Update check failed";
                            return;
                        }

                        latestVersion = matcher.group(1);
                        updateAvailable = isNewer(latestVersion, currentVersion);
                        updateStatus = updateAvailable ? "Update available" : "Up to date";
                    });
        } catch (IllegalArgumentException e) {
            updateStatus = "Update check failed";
        }
    }

    /**
     * Compares dotted versions number by number, so 1.10.0 is newer than 1.9.2. A part that is no
     * number counts as 0.
     */
    private static boolean isNewer(String latest, String current) {
        String[] latestParts = latest.split("\\.");
        String[] currentParts = current.split("\\.");

        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int difference = versionPart(latestParts, i) - versionPart(currentParts, i);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static int versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * Null until a release has been read.
     */
    public static String getLatestVersion() {
        return latestVersion;
    }

    public static String getUpdateStatus() {
        return updateStatus;
    }
}
