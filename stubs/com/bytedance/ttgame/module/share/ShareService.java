/*
 * Stand-in for the vendor SDK's share service (the SDK can't be had here). It checks the content
 * against what the request asks to share, hands it to the system share sheet of the given activity,
 * and reports the activity result to the content's callback: code 10000 when shared, other codes
 * for a cancelled share, unusable content or an unknown panel.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ShareService implements IShareService {
    private static final int CODE_SUCCESS = 10000;
    private static final int CODE_CANCELLED = 10001;
    private static final int CODE_BAD_CONTENT = 10002;
    private static final int CODE_UNKNOWN_PANEL = 10003;
    private static final int REQUEST_SHARE = 0x5a4e;

    /** The panels this app offers. */
    private static final Set<String> PANELS = new HashSet<>(Arrays.asList("default", "link"));

    private TTShareEventCallback pending;

    @Override
    public void share(Activity activity, TTShareModel model) {
        TTShareItemType kind = kindOf(model);
        String problem = contentProblem(model, kind);
        if (problem != null) {
            report(model.callback, CODE_BAD_CONTENT, problem);
        } else {
            send(activity, model, kind);
        }
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent content) {
        if (PANELS.contains(content.panelId)) {
            share(activity, content.shareContent);
        } else {
            report(content.shareContent.callback, CODE_UNKNOWN_PANEL, "unknown panel: " + content.panelId);
        }
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pending == null) return;
        TTShareEventCallback callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            report(callback, CODE_SUCCESS, "success");
        } else {
            report(callback, CODE_CANCELLED, "share cancelled");
        }
    }

    private static TTShareItemType kindOf(TTShareModel m) {
        if (m.shareType != null) return m.shareType;
        if (m.isOnlyShareVideo) return TTShareItemType.VIDEO;
        if (m.isOnlyShareImage) return TTShareItemType.IMAGE;
        if (m.isOnlyShareH5) return TTShareItemType.LINK;
        return TTShareItemType.TEXT;
    }

    private static String contentProblem(TTShareModel m, TTShareItemType kind) {
        if ((m.isOnlyShareH5 || kind == TTShareItemType.LINK) && TextUtils.isEmpty(m.linkUrl)) {
            return "no link to share";
        }
        if ((m.isOnlyShareImage || kind == TTShareItemType.IMAGE) && TextUtils.isEmpty(m.thumbnailUrl)) {
            return "no image to share";
        }
        if ((m.isOnlyShareVideo || kind == TTShareItemType.VIDEO) && TextUtils.isEmpty(m.videoUrl)) {
            return "no video to share";
        }
        if (TextUtils.isEmpty(m.title) && TextUtils.isEmpty(sharedText(m, kind))) {
            return "nothing to share";
        }
        return null;
    }

    private static String sharedText(TTShareModel m, TTShareItemType kind) {
        switch (kind) {
            case LINK: return m.linkUrl;
            case IMAGE: return m.thumbnailUrl;
            case VIDEO: return m.videoUrl;
            default:
                StringBuilder sb = new StringBuilder();
                for (String s : new String[]{m.text, m.linkUrl, m.videoUrl, m.thumbnailUrl}) {
                    if (!TextUtils.isEmpty(s)) sb.append(sb.length() > 0 ? "\n" : "").append(s);
                }
                return sb.toString();
        }
    }

    private void send(Activity activity, TTShareModel model, TTShareItemType kind) {
        String text = sharedText(model, kind);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, model.title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? model.title : text);
        pending = model.callback;
        activity.startActivityForResult(Intent.createChooser(send, model.title), REQUEST_SHARE);
    }

    private static void report(TTShareEventCallback callback, int code, String message) {
        callback.onShareResultEvent(new TTShareResult(new GSDKError(code, message)));
    }
}
