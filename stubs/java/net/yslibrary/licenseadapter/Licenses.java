// Stand-in for LicenseAdapter 1.x (net.yslibrary.licenseadapter): makes the license entries and
// loads the license texts that must be fetched from GitHub. Written from the app's callers.
package net.yslibrary.licenseadapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Licenses {

    public static final String LICENSE_APACHE_V2 = "Apache License 2.0";

    private static final String APACHE_V2_NOTICE = "Licensed under the Apache License, Version 2.0 (the \"License\"); "
            + "you may not use this file except in compliance with the License. You may obtain a copy of the License at\n\n"
            + "    http://www.apache.org/licenses/LICENSE-2.0\n\n"
            + "Unless required by applicable law or agreed to in writing, software distributed under the License is "
            + "distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. "
            + "See the License for the specific language governing permissions and limitations under the License.";

    private Licenses() {
    }

    /** An entry with no license text: its name, holder and a link to its terms. */
    public static LicenseEntry noContent(String name, String author, String url) {
        return new LicenseEntry(name, author, url, null, null);
    }

    /** "owner/repo" on GitHub; its LICENSE file is fetched by load(). */
    public static LicenseEntry fromGitHub(String repository) {
        return new LicenseEntry(repoName(repository), repoOwner(repository), "https://github.com/" + repository, null,
                "https://raw.githubusercontent.com/" + repository + "/master/LICENSE");
    }

    /** "owner/repo" on GitHub under a known license, whose notice is shown without fetching. */
    public static LicenseEntry fromGitHub(String repository, String license) {
        String text = LICENSE_APACHE_V2.equals(license) ? license + "\n\n" + APACHE_V2_NOTICE : license;
        return new LicenseEntry(repoName(repository), repoOwner(repository), "https://github.com/" + repository, text, null);
    }

    /** Fetches, off the main thread, the license texts not known yet; each row redraws when its text is in. */
    public static void load(List<LicenseEntry> entries) {
        List<LicenseEntry> toLoad = new ArrayList<>();
        for (LicenseEntry entry : entries) {
            if (entry.license == null && entry.licenseUrl != null) {
                toLoad.add(entry);
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (LicenseEntry entry : toLoad) {
                try {
                    String text = fetch(entry.licenseUrl);
                    main.post(() -> entry.setLicense(text));
                } catch (IOException e) {
                    Log.w("Licenses", "No license text for " + entry.name + ": " + e);
                }
            }
        }, "licenses").start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String repoOwner(String repository) {
        return repository.substring(0, Math.max(0, repository.indexOf('/')));
    }

    private static String repoName(String repository) {
        return repository.substring(repository.indexOf('/') + 1);
    }
}
