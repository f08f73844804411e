// Stand-in for LicenseAdapter 1.x (net.yslibrary.licenseadapter): one library in the list, with
// its license text once known. Written from the app's callers.
package net.yslibrary.licenseadapter;

public class LicenseEntry {
    final String name;
    final String author;
    final String url;
    /** Where Licenses.load fetches the license text from; null when there is nothing to fetch. */
    final String licenseUrl;
    String license;
    /** Set by the LicenseAdapter showing the entry, to redraw its row once the text is in. */
    Runnable onLicenseLoaded;

    LicenseEntry(String name, String author, String url, String license, String licenseUrl) {
        this.name = name;
        this.author = author;
        this.url = url;
        this.license = license;
        this.licenseUrl = licenseUrl;
    }

    void setLicense(String license) {
        this.license = license;
        if (onLicenseLoaded != null) {
            onLicenseLoaded.run();
        }
    }
}
