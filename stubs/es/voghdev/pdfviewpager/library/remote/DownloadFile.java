/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library): DownloadFile, written for this project
 * from its callers.
 */
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    /** Told on the main thread how a download goes. */
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
