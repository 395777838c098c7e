/*
 * Collects share settings through setters. show builds a plain-text ACTION_SEND intent from title
 * and text and wraps it in a system chooser headed with the same title.
 */
package cn.dalvero.rent.share;

import android.content.Context;
import android.content.Intent;

/**
 * 一键分享的参数，show 时交给系统的分享选择界面（ACTION_SEND，纯文本）。
 * 系统界面只用标题和正文（正文已带链接）；其余的值它不读。
 */
public class ShareParams {

    private boolean silent;
    /**
     * Defaults to CLASSIC, the only ShareStyle constant.
     */
    private ShareStyle theme = ShareStyle.CLASSIC;
    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTheme(ShareStyle theme) {
        this.theme = theme;
    }

    /**
     * A one-way switch; nothing in this class turns it back off.
     */
    public void disableSsoWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * 打开分享选择界面；调用方传的是 Application 的 Context，所以要 NEW_TASK。
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject extra carries the title; the text extra below carries the body.
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent, so the user picks a target each time rather than
        // falling back to a saved default app.
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
