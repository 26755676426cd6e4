// Stand-in for the LeCloud upload SDK's BlockCallback: the events of one video upload (started, progress,
// finished). The uploader that raises them is utils.LetvUtils.Uploader. Not the real SDK.
package com.letvcloud.sdk.gandalf;

public interface BlockCallback {

    /** The upload has started; url is where the uploaded video will be played from. */
    void handleInit(String uuid, String fileName, String url);

    /** percent done (0-100) and the seconds spent so far. */
    void handleProgress(double percent, double second);

    /** The upload has ended; statusCode 0 means it succeeded. */
    void handleComplete(int statusCode, String statusMsg);
}
