// Stand-in for the Aliyun player SDK's VidSts: a video id with temporary access credentials. There is no video
// service behind the stand-in, so nothing reads them. Not the real SDK.
package com.aliyun.player.source;

public class VidSts {

    private String vid;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
