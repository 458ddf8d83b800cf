/*
 * Translates between JSON text from the calling layer and an IM service component fetched from
 * Rocket, and sends results back as JSON strings through the IM listener interfaces.
 * onApplicationCreate must run first: it obtains mImService and installs the IMBehavior that
 * routes login outcomes and token expiry to the static listeners, and login then supplies the
 * credentials. Most requests parse their parameters with org.json, call the service, and answer
 * asynchronously; some calls are posted to the UI thread of ActivityManager's current activity.
 * Outgoing data is built either by Gson reflection or by the private Encode* writers, which pick
 * fields one by one and read the shared fetchLightMember flag, as onLoadMember does.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBasicUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationCoreInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversationSettingInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.im.CommonListener;
import com.lannorio.im.ConversationListListener;
import com.lannorio.im.ConversationListener;
import com.lannorio.im.IMAgent;
import com.lannorio.im.IMOperationListener;
import com.lannorio.im.LoginListener;
import com.lannorio.im.LogoutListener;
import com.lannorio.im.MessageListener;
import com.lannorio.im.RequestListener;
import com.lannorio.im.TokenExpiredListener;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承IMAgent, 实现了IM SDK服务的初始化和使用
 */

public final class RocketI18NIMAgent extends IMAgent {

    /**
     * Written by login and read by the onLogin callback installed in onApplicationCreate, so a
     * login outcome goes to whichever listener the latest login call supplied.
     */
    public static LoginListener loginListener;
    /**
     * Read when the conversation observer fires rather than when it is created, so replacing it
     * redirects the registered observer to the new listener.
     */
    public static ConversationListListener conversationListListener;
    /**
     * Stays null until setTokenExpiredListener runs; onTokenInvalid checks for null before calling
     * it.
     */
    public static TokenExpiredListener tokenExpiredListener;
    /**
     * Null until onApplicationCreate fetches the component; many methods return quietly while it
     * is null, but logout, getConversationCount, markRead, setNewToken and the load calls use it
     * without a check.
     */
    private IIMService mImService = null;
    /**
     * Parsed from the decimal string under "userName" in the login JSON and passed as a long to
     * the service login.
     */
    public static long uid;
    /**
     * Holds the token from login; setNewToken does not update it.
     */
    public static String token;
    public static boolean isDebug;
    /**
     * The Application given to onApplicationCreate, which the service needs for both login and
     * refreshToken.
     */
    private Application application;
    // 是否拉取轻量级成员，默认不拉取
    private boolean fetchLightMember = false;
    // The failure text for a call whose parameters don't parse.
    private static final String INVALID_PARAMETERS = "Invalid parameters.";
    // Set once setConversationListListener has registered its observer, which it does only once.
    private boolean conversationObserverRegistered = false;

    /**
     * Maps a conversation id to the receiver object registered for it, so
     * stopReceiveBroadcastMessage can hand the same instance back to the service and so a second
     * start for the same id is refused.
     */
    private Map<String, BroadcastMsgReceiver> receiverMap = new HashMap<String, BroadcastMsgReceiver>();

    // 会话操作回调
    private class ConversationResult implements ConversationOpListener {

        /**
         * Gets the encoded conversation on success and the serialized op result on failure; it is
         * called with no null check.
         */
        private ConversationListener listener;

        public ConversationResult(ConversationListener listener) {
            this.listener = listener;
        }

        /**
         * Shared by setMemberRole, setConversationName, leaveConversation, createConversation,
         * updateConversation and setConversationMute; the log text says createConversation
         * whatever the operation was.
         */
        @Override
        public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
            // Only status 0 counts as success; a null result takes the failure branch, where Gson
            // serializes it as the text null.
            if (conversationOpResult != null && conversationOpResult.status == 0) {
                // A null conversation gives an empty string here.
                String conversationJson = EncodeConversation(imConversation);
                Logger.i("IMCloudAgent", "createConversation onSuccess: " + conversationJson);
                listener.onSuccess(conversationJson);

            } else {
                String conversationOpResultStr = new Gson().toJson(conversationOpResult);
                Logger.i("IMCloudAgent", "createConversation onFailure: " + conversationOpResultStr);
                listener.onFailed(conversationOpResultStr);
            }
        }
    }

    @Override
    public void setDebug(boolean dbg) {
        isDebug = dbg;
    }

    /**
     * Expects JSON such as {"userName":"12345","token":"abc"}; userName must parse as a long. Only
     * JSONException is caught, so a non-numeric userName raises NumberFormatException to the
     * caller. On success this method reports nothing itself: the outcome arrives later through
     * IMBehavior.onLogin.
     */
    @Override
    public void login(String userInfo, LoginListener loginListener) {
        // Stored before parsing so that the later onLogin callback has a listener; the parse
        // failure path uses the parameter directly.
        RocketI18NIMAgent.loginListener = loginListener;

        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            uid = Long.parseLong(jsonObject.getString("userName"));
            token = jsonObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
            loginListener.onLoginFail(INVALID_PARAMETERS);
            return;
        }
        Logger.i("IMCloudAgent", "login uid: " + uid);
        // The service login is posted to the UI thread, so ActivityManager must have a current
        // activity; uid and token are static and are read when the Runnable runs.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImService.login(application, uid, token);
            }
        });

    }

    @Override
    public void logout(LogoutListener listener) {
        // mImService is used unchecked, so onApplicationCreate must have run.
        mImService.logout();
        listener.onLogoutSuccess();
    }

    /**
     * Expects JSON with conversationId, content and ext, where ext is itself a JSON object encoded
     * as a string, for example
     * {"conversationId":"c1","content":"hi","ext":"{\"k\":\"v\"}","inbox":0}; inbox and
     * conversationType are optional.
     */
    @Override
    public void sendTextMessage(String data, CommonListener listener) {
        if (mImService == null) {
            return;
        }
        Logger.i("IMCloudAgent", "sendMessage:" + data);
        String conversationId = "";
        String content = "";
        String ext = "";
        // -1 marks inbox and conversationType as not supplied; the check further down tells the
        // two send overloads apart by it.
        int inbox = -1;
        int conversationType = -1;

        try {
            JSONObject jsonObject = new JSONObject(data);
            conversationId = jsonObject.getString("conversationId");
            content = jsonObject.getString("content");
            ext = jsonObject.getString("ext");

            if (jsonObject.has("inbox")) {
                inbox = jsonObject.getInt("inbox");
            }

            if (jsonObject.has("conversationType")) {
                conversationType = jsonObject.getInt("conversationType");
            }

        } catch (JSONException e) {
            // A missing required key or malformed JSON ends the call with the agent's own error
            // text.
            e.printStackTrace();
            listener.onError(INVALID_PARAMETERS);
            return;
        }

        MsgSendData sendMsg = MsgSendData.constructSendTextMsgData(content, null);

        // ext is turned into a String-to-String map, so nested objects or non-string values in it
        // will not fit this type.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        sendMsg.ext = new Gson().fromJson(ext, type);

        Logger.i("IMCloudAgent", "sendMessage conversationId is :" + conversationId);
        // If either optional value is present the detailed overload is used, and the absent one is
        // passed through as -1; for example inbox 0 alone sends (0, id, -1, msg).
        if (inbox != -1 || conversationType != -1) {
            mImService.sendMessage(inbox, conversationId, conversationType, sendMsg, new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult sendMsgResult, IMMessage rsp) {
                    String result = new Gson().toJson(sendMsgResult);
                    String message = new Gson().toJson(rsp);
                    Logger.i("IMCloudAgent", "onMessageResult result:" + result
                            + " , message: " + message);

                    // Success needs both resultCode and checkCode to be 0; the success payload is
                    // a two-element JSON array of strings, the serialized result and the
                    // serialized message, so the caller must parse each element again.
                    if (sendMsgResult.resultCode == 0 && 0 == sendMsgResult.checkCode) {
                        Logger.i("IMCloudAgent", "sendMessage success " + result);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(result);
                        jsonArray.put(message);
                        listener.onSuccess(jsonArray.toString());
                    } else {
                        Logger.e("IMCloudAgent", "sendMessage error " + result);
                        listener.onError(result);
                    }
                }
            });
        } else {
            // Without inbox or conversationType the service decides routing from the conversation
            // id alone; the callback handling matches the branch above.
            mImService.sendMessage(conversationId, sendMsg, new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult sendMsgResult, IMMessage rsp) {
                    String result = new Gson().toJson(sendMsgResult);
                    String message = new Gson().toJson(rsp);
                    Logger.i("IMCloudAgent", "onMessageResult result:" + result
                            + " , message: " + message);
                    if (sendMsgResult.resultCode == 0 && 0 == sendMsgResult.checkCode) {
                        Logger.i("IMCloudAgent", "sendMessage success " + result);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(result);
                        jsonArray.put(message);
                        listener.onSuccess(jsonArray.toString());
                    } else {
                        Logger.e("IMCloudAgent", "sendMessage error " + result);
                        listener.onError(result);
                    }
                }
            });
        }
    }

    //获取会话列表咯
    @Override
    public String getConversationList(boolean isRefresh) {

        // Synchronous: returns the encoded array, or an empty string when the service is missing
        // or the list is null or empty, never "[]".
        Logger.i("IMCloudAgent", "java begin getConversationList");

        if (mImService == null) {
            Logger.i("IMCLoudAgent", "mImservice haven't been registered");
            return "";
        }
        List<IMConversation> list = mImService.getConversationList(isRefresh);
        return EncodeConversationList(list);
    }

    //获取某一个会话的消息
    @Override
    public String getConversationMessageList(String conversationId){
        Logger.i("IMCloudAgent", "getConversationMessageList ");
        if (mImService == null) {
            Logger.i("IMCloudAgent", "mImService is null");
            return "";
        }
        // Uses Gson on the raw list rather than EncodeMessageList, so the field names follow
        // IMMessage's own fields and a null list becomes the text null.
        List<IMMessage> list = mImService.getMessageList(conversationId);

        return new Gson().toJson(list);
    }

    /**
     * Returns nothing; the service call runs later on the UI thread, and any messages it loads
     * must reach the caller through registered observers.
     */
    @Override
    public void conversationLoadOlder(String conversationId) {

        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImService.loadOldMessages(conversationId);
            }
        });
    }


    @Override
    public void conversationLoadNewer(String conversationId) {
        // Same threading as conversationLoadOlder; conversationId is captured by the Runnable and
        // read when it runs.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImService.loadNewMessages(conversationId);
            }
        });
    }

    @Override
    public int getConversationCount() {
        // No null check, unlike most methods here.
        return mImService.getConversationCount();
    }

    @Override
    public void markRead(String conversationId) {
        Logger.i("IMCloudAgent", "markRead:" + conversationId);
        mImService.markRead(conversationId);
    }

    /**
     * The first call registers an observer with the service; later calls only replace the static
     * listener. The observer forwards events as encoded JSON strings to whatever the static
     * listener holds at the time, and drops them silently while it is null.
     */
    @Override
    public void setConversationListListener(ConversationListListener listener) {
        Logger.i("IMCloudAgent", "setConversationListListener ");
        conversationListListener = listener;

        IIMConversationObserver conversationObserver = new IIMConversationObserver() {
            @Override
            public void onQueryIMConversation(Map<String, IMConversation> map) {
                // Only the map values are kept, in the map's iteration order; an empty map ends up
                // as an empty string after encoding.
                Logger.i("IMCloudAgent", "onQueryIMConversation size:" + map.size());
                List<IMConversation> conversationList = new ArrayList<>();
                for (Map.Entry<String, IMConversation> entry : map.entrySet()) {
                    conversationList.add(entry.getValue());
                }
                String ret = EncodeConversationList(conversationList);
                Logger.i("IMCloudAgent", "onQueryIMConversation:" + ret);

                if (conversationListListener != null) {
                    conversationListListener.onQueryConversation(ret);
                }
            }

            @Override
            public void onCreateIMConversation(IMConversation imConversation) {
                Logger.i("IMCloudAgent", "onCreateConversation" + new Gson().toJson(
                        imConversation));
                if (conversationListListener != null) {
                    // The conversation is encoded with EncodeConversation, so memberIds of type 3
                    // conversations are left out unless fetchLightMember is set.
                    conversationListListener.onCreateConversation(EncodeConversation(imConversation));
                }
            }

            @Override
            public void onDeleteIMConversation(IMConversation imConversation) {
                Logger.i("IMCloudAgent", "onDeleteConversation" + new Gson().toJson(
                        imConversation));
                if (conversationListListener != null) {
                    conversationListListener.onDeleteConversation(EncodeConversation(imConversation));
                }
            }

            @Override
            public void onUpdateIMConversation(IMConversation imConversation) {
                Logger.i("IMCloudAgent", "onUpdateConversation" + new Gson().toJson(
                        imConversation));
                if (conversationListListener != null) {
                    conversationListListener.onUpdateConversation(EncodeConversation(imConversation));
                }
            }

            @Override
            public void onDissolveIMConversation(IMConversation imConversation) {
                Logger.i("IMCloudAgent", "onDissolveConversation" + new Gson().toJson(
                        imConversation));
                if (conversationListListener != null) {
                    conversationListListener.onDissolveConversation(EncodeConversation(imConversation));
                }
            }

            @Override
            public void onLeaveIMConversation(IMConversation imConversation) {
                Logger.i("IMCloudAgent", "onLeaveConversation" + new Gson().toJson(
                        imConversation));
                if (conversationListListener != null) {
                    conversationListListener.onLeaveConversation(EncodeConversation(imConversation));
                }
            }

            // When fetchLightMember is false the conversation is fetched synchronously to check
            // its type: for type 3 the listener gets an empty string instead of members, otherwise
            // the encoded list. With the flag set every type gets its members.
            @Override
            public void onLoadMember(String conversationId, List<IMMember> imMembers) {
                Logger.i("IMCloudAgent", "onLoadMember");
                if (conversationListListener != null) {
                    // 未开启拉取轻量级成员时，类型为3的会话不返回成员
                    if (!fetchLightMember) {
                        IMConversation conversation = mImService.getConversation(conversationId);
                        if (conversation.conversationType == 3) {
                            conversationListListener.onLoadMember(conversationId, "");
                            return;
                        }
                    }
                    conversationListListener.onLoadMember(conversationId, EncodeMemberList(imMembers));
                }
            }

            @Override
            public void onUpdateMembers(List<IMMember> imMembers) {
                // Unlike onLoadMember, member updates, additions and removals are passed on for
                // every conversation type.
                Logger.i("IMCloudAgent", "onUpdateMembers");
                if (conversationListListener != null) {
                    conversationListListener.onUpdateMembers(EncodeMemberList(imMembers));
                }
            }

            @Override
            public void onAddMembers(List<IMMember> imMembers) {
                Logger.i("IMCloudAgent", "onAddMembers");
                if (conversationListListener != null) {
                    conversationListListener.onAddMembers(EncodeMemberList(imMembers));
                }
            }

            @Override
            public void onRemoveMembers(List<IMMember> imMembers) {
                Logger.i("IMCloudAgent", "onRemoveMembers");
                if (conversationListListener != null) {
                    conversationListListener.onRemoveMembers(EncodeMemberList(imMembers));
                }
            }
        };

        // Until this runs no conversation events reach conversationListListener, even though the
        // field is already set.
        if (!conversationObserverRegistered) mImService.registerConversationObserver(conversationObserver);
        conversationObserverRegistered = true;

    }

    // 是否拉取轻量级成员
    @Override
    public void setFetchLightMember(boolean flag) {
        // Read at callback and encode time, so a change applies to later onLoadMember callbacks
        // and EncodeConversation output, not to strings already produced.
        this.fetchLightMember = flag;
    }

    @Override
    public boolean isConnected() {
        // Reports true without asking the service.
        return true;
    }

    @Override
    public void setMemberRole(String conversationId, long uid, int role, ConversationListener listener) {
        // The role is passed as given; a missing service skips the call without notifying the
        // listener.
        Logger.i("IMCloudAgent", "setMemberRole: " + conversationId + " " + uid + " " + role);
        if (mImService != null) {
            mImService.setMemberRole(conversationId, uid, role, new ConversationResult(listener));
        }
    }

    /**
     * ext must be a JSON object of string values; any exception, including a Gson parse error, is
     * printed and the listener gets onFailed with the agent's own error text.
     */
    @Override
    public void setConversationName(String conversationId, String name, String ext, ConversationListener listener) {
        Logger.i("IMCloudAgent", "setConversationName: " + conversationId + " " + name + " ext:" + ext);
        if (mImService != null) {
            try {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                Map<String, String> extMap = new Gson().fromJson(ext, type);
                mImService.setConversationName(conversationId, name, extMap, new ConversationResult(listener));
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailed(INVALID_PARAMETERS);
            }
        }
    }

    @Override
    public void leaveConversation(String conversationId, ConversationListener listener) {
        Logger.i("IMCloudAgent", "leaveConversation: " + conversationId);
        if (mImService != null) {
            mImService.leaveConversation(conversationId, new ConversationResult(listener));
        }
    }

    @Override
    public void deleteConversation(String conversationId, boolean isRemote, IMOperationListener listener) {
        Logger.i("IMCloudAgent", "deleteConversation" + conversationId);
        if (mImService == null) {
            return;
        }
        // Success reports the service's boolean with an empty JSON object; failure reports false
        // with the serialized error.
        mImService.deleteConversation(conversationId, isRemote, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.v("IMCloudAgent", "delete conversation success!");
                listener.onSuccess(aBoolean, "{}");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                String result = new Gson().toJson(imErrorInfo);
                Logger.v("IMCloudAgent", "delete conversation failed! " + result);
                listener.onFailed(false, result);
            }
        });
    }

    @Override
    public String getSDKName() {
        // A fixed name for this SDK choice that callers can compare against.
        return "IMCloud";
    }

    /**
     * Entering the chat room is posted to the UI thread; the observer passed in converts each
     * service event to a JSON string with EncodeMessage or EncodeMessageList before forwarding it,
     * and nothing is registered when the service is missing.
     */
    @Override
    public void registerConversationMessageListener(String conversationId, MessageListener messageListener) {
        Logger.i("IMCloudAgent", "registerConversationMessageListener conversationid:" + conversationId);
        if (mImService != null) {
            Logger.i("IMCloudAgent", "registerConversationMessageListener 2");
            ActivityManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImService.enterChatRoom(conversationId, new IIMMessageObserver() {
                        @Override
                        public void onSendMessage(int code, IMMessage imMessage) {
                            // The int code is not forwarded; only the encoded message reaches the
                            // listener.
                            String ret = EncodeMessage(imMessage);
                            Logger.i("IMCloudAgent", "globalMessageListener onSendMessage " + ret);
                            messageListener.onSendMessage(ret);
                        }

                        @Override
                        public void onAddMessage(int code, IMMessage imMessage) {
                            String ret = EncodeMessage(imMessage);
                            Logger.i("IMCloudAgent", "globalMessageListener onAddMessage " + ret);
                            messageListener.onAddMessage(ret);
                        }

                        @Override
                        public void onGetMessage(List<IMMessage> list) {
                            String ret = EncodeMessageList(list);
                            Logger.i("IMCloudAgent", "globalMessageListener onGetMessage " + ret);
                            messageListener.onGetMessage(ret);
                        }

                        @Override
                        public void onDelMessage(IMMessage imMessage) {
                            String ret = EncodeMessage(imMessage);
                            Logger.i("IMCloudAgent", "globalMessageListener onDelMessage " + ret);
                            messageListener.onDelMessage(ret);
                        }

                        @Override
                        public void onQueryMessage(List<IMMessage> list, int code) {
                            String ret = EncodeMessageList(list);
                            Logger.i("IMCloudAgent", "globalMessageListener onQueryMessage " + ret);
                            messageListener.onQueryMessage(ret);
                        }

                        @Override
                        public void onLoadMore(List<IMMessage> list) {
                            // Short-circuits an empty batch so the listener still gets an empty
                            // string without the log line.
                            if (list == null || list.isEmpty()) {
                                messageListener.onLoadMoreMessage("");
                                return ;
                            }
                            String ret = EncodeMessageList(list);
                            Logger.i("IMCloudAgent", "globalMessageListener onLoadMore " + ret);
                            messageListener.onLoadMoreMessage(ret);

                        }

                        @Override
                        public void onUpdateMessage(List<IMMessage> list) {
                            String ret = EncodeMessageList(list);
                            Logger.i("IMCloudAgent", "globalMessageListener onUpdateMessage " + ret);
                            messageListener.onUpdateMessage(ret);
                        }

                        @Override
                        public void onRecallMessage(IMMessage imMessage) {
                            String ret = EncodeMessage(imMessage);
                            Logger.i("IMCloudAgent", "globalMessageListener onRecallMessage " + ret);
                            messageListener.onRecallMessage(ret);
                        }

                        // The clear is forwarded only when the flag is true, and the conversation
                        // id is not passed on.
                        @Override
                        public void onClearMessage(String clearedConversationId, boolean cleared) {
                            if (cleared) {
                                Logger.i("IMCloudAgent", "globalMessageListener onClearMessage " + clearedConversationId);
                                messageListener.onClearMessage();
                            }
                        }

                    });

                }
            });
        }
    }


    @Override
    public void unregisterConversationMessageListener(String conversationId) {
        Logger.i("IMCloudAgent", "unregisterConversationMessageListener:" + conversationId);
        if (mImService != null) {
            // Leaves the chat room entered by registerConversationMessageListener; exceptions
            // propagate here, unlike exitChatRoom.
            mImService.exitChatRoom(conversationId);
        }
    }

    @Override
    public void exitChatRoom(String conversationId) {
        if (mImService != null) {
            try {
                // Service exceptions are logged and swallowed so the caller continues.
                mImService.exitChatRoom(conversationId);
            } catch (Exception e) {
                Logger.e("IMCloudAgent", "ExitChatRoom Error: " + e.getLocalizedMessage());
            }
        }
    }

    // 可将 SDK 内部产生的日志用于调试
    @Override
    public void openDebug() {
        // A no-op while the service has not been fetched.
        if (mImService != null) {
            Logger.i("IMCloudAgent", "open debug log");
            mImService.setLogOpen(true);
        }
    }

    // SDK 内部产生的日志用于调试
    @Override
    public void closeDebug() {
        if (mImService != null) {
            Logger.i("IMCloudAgent", "close debug log");
            mImService.setLogOpen(false);
        }
    }

    @Override
    public void setTokenExpiredListener(TokenExpiredListener listener) {
        Logger.i("IMCloudAgent", "setTokenExpiredListener");
        // Assigns the static field, so the listener is shared by every instance and is read from
        // the onTokenInvalid callback.
        tokenExpiredListener = listener;
    }

    @Override
    public void setNewToken(String newToken) {
        Logger.i("IMCLoudAgent", "setNewToken");
        // Passes the new token straight to the service with the stored Application, with no null
        // check on mImService.
        mImService.refreshToken(application, newToken);
    }

    @Override
    public String getConversationInfo(String conversationId) {
        // Returns an empty string when the service is missing; otherwise the whole conversation
        // object via Gson (the text null for an id the service does not hold), whose field set
        // differs from the selective EncodeConversation used by getConversation.
        String convInfo = "";
        if (mImService != null) {
            IMConversation conversationEntity = mImService.getConversation(conversationId);
            if (conversationEntity != null) Logger.i("IMCLoudAgent", "unreadCount: " + conversationEntity.unreadCount);
            convInfo = new Gson().toJson(conversationEntity);
            Logger.i("IMCLoudAgent", "getConversationInfo: " + convInfo);
        }

        return convInfo;
    }

    // 发送群广播消息的功能
    @Override
    public void sendTextMessageToBroad(String data, CommonListener listener) {
        // Expects JSON such as {"inbox":0,"conversationShortId":"123","content":"hi","ext":"{}"};
        // all four keys are required, and the short id is a decimal string.
        if (mImService == null) return;
        Logger.i("IMCloudAgent", "sendTextMessageToBroad:" + data);

        int inbox = 0;
        String conversationShortID = "";
        String content = "";
        String ext = "";

        try {
            JSONObject jsonObject = new JSONObject(data);
            inbox = jsonObject.getInt("inbox");
            conversationShortID = jsonObject.getString("conversationShortId");
            content = jsonObject.getString("content");
            ext = jsonObject.getString("ext");

        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors end the call with the agent's own error text.
            listener.onError(INVALID_PARAMETERS);
            return;
        }
        MsgSendData sendMsg = MsgSendData.constructSendTextMsgData(content, null);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        sendMsg.ext = new Gson().fromJson(ext, type);
        // The short id is parsed here first, so a non-numeric value throws NumberFormatException
        // before anything is sent.
        Logger.i("IMCloudAgent", "sendMessage conversationId is :" + Long.parseLong(conversationShortID));
        mImService.broadcastSendMessage(inbox, Long.parseLong(conversationShortID), sendMsg, (result, message) -> {
            String resultStr = new Gson().toJson(result);
            String messageStr = new Gson().toJson(message);
            Logger.i("IMCloudAgent", "onMessageResult result:" + resultStr
                    + " , message: " + messageStr);

            // Same success rule and two-string array payload as sendTextMessage.
            if (0 == result.checkCode && result.resultCode == 0) {
                Logger.i("IMCloudAgent", "sendBroadCastMessage success " + resultStr);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(resultStr);
                jsonArray.put(messageStr);
                listener.onSuccess(jsonArray.toString());
            } else {
                Logger.e("IMCloudAgent", "sendBroadCastMessage error" + resultStr);
                listener.onError(resultStr);
            }
        });

    }

    // 接受广播消息的相关逻辑
    @Override
    public void getMessageFromBroad(String data, IMOperationListener listener) {
        // Expects JSON such as {"inbox":0,"conversationShortId":"123","cursor":"0","limit":20};
        // short id and cursor are decimal strings turned into longs.
        if (mImService == null) return;
        Logger.i("IMCloudAgent", "getMessageFromBroad"+data);

        int inbox = 0;
        String conversationShortId = "";
        String cursor = "";
        int limit = 0;

        try {
            JSONObject jsonObject = new JSONObject(data);
            inbox = jsonObject.getInt("inbox");
            conversationShortId = jsonObject.getString("conversationShortId");
            cursor = jsonObject.getString("cursor");
            limit = jsonObject.getInt("limit");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(false, INVALID_PARAMETERS);
            return;
        }

        mImService.broadcastRecvNewMessage(inbox, Long.parseLong(conversationShortId),
                Long.parseLong(cursor), limit, new IMRequestListener<IMMsgPageData>() {
                    @Override
                    public void onSuccess(IMMsgPageData imMsgPageData) {
                        // The page data is serialized whole by Gson and passed with true; failures
                        // pass false with the serialized error.
                        String result = new Gson().toJson(imMsgPageData);
                        Logger.i("IMCloudAgent", "getBroadCastMessage success " + result);
                        listener.onSuccess(true, result);
                    }

                    @Override
                    public void onFailure(IMErrorInfo imErrorInfo) {
                        String result = new Gson().toJson(imErrorInfo);
                        Logger.i("IMCloudAgent", "getBroadCastMessage failed" + result);
                        listener.onFailed(false, result);
                    }
                });

    }

    @Override
    public void startReceiveBroadcastMessage(String conversationId, CommonListener listener) {
        Logger.i("IMCloudAgent", "startReceiveBroadcastMessage: " + conversationId);
        if (mImService == null) return;
        // A second start for the same id is refused and logged, and the listener is not called.
        if (receiverMap.containsKey(conversationId)) {
            Logger.e("IMCloudAgent", "duplicate registering Broadcast Receiver!");
            return;
        }
        // Every delivered batch goes to the listener's onSuccess as the Gson form of the page
        // data; delete notices are only logged.
        BroadcastMsgReceiver receiver = new BroadcastMsgReceiver() {
            @Override
            public void onReceiveBroadcastMsg(IMMsgPageData imMsgPageData) {
                String result = new Gson().toJson(imMsgPageData);
                Logger.i("IMCloudAgent", "onReceiveBroadcastMsg " + result);
                listener.onSuccess(result);
            }

            @Override
            public void onDeleteBroadcastMsg(String msgConversationId, long msgId) {
                Logger.i("IMCloudAgent", "onDeleteBroadcastMsg, conversationId" + msgConversationId +
                        ", msgId: " + msgId);
            }
        };
        // Stored before the service call so that stopReceiveBroadcastMessage can find the same
        // receiver instance later.
        receiverMap.put(conversationId, receiver);

        mImService.startReceiveBroadcastMessage(conversationId, receiver);
    }

    @Override
    public void stopReceiveBroadcastMessage(String conversationId, CommonListener listener) {
        Logger.i("IMCloudAgent", "stopReceiveBroadcastMessage: " + conversationId);
        if (mImService == null) return;
        // Stopping an id that was never started only logs an error.
        if (!receiverMap.containsKey(conversationId)) {
            Logger.e("IMCloudAgent", "try to delete a non-registered receiver!");
            return;
        }
        // The exact receiver registered by start is handed back to the service, then the id is
        // removed so it can be started again.
        BroadcastMsgReceiver receiver = receiverMap.get(conversationId);
        mImService.stopReceiveBroadcastMessage(conversationId, receiver);
        receiverMap.remove(conversationId);
    }

    @Override
    public void setBroadcastReceiveInterval(long ms) {
        Logger.i("IMCloudAgent", "setBroadcastReceiveInterval: " + ms);
        if (mImService == null) return;
        // The interval in milliseconds goes to the service unchanged.
        mImService.setBroadcastReceiveInterval(ms);
    }

    @Override
    public void getConversationMembers(String conversationId, IMOperationListener listener) {
        Logger.i("IMCloudAgent", "getConversationMembers: " + conversationId);
        if (mImService == null) return;
        // The member list is encoded with EncodeMemberList, so an empty list arrives as an empty
        // string with success true.
        mImService.getConversationMembers(conversationId, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                String result = EncodeMemberList(imMembers);
                Logger.i("IMCloudAgent", "getConversationMembers success: " + result);
                listener.onSuccess(true, result);
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                String result = new Gson().toJson(imErrorInfo);
                Logger.w("IMCloudAgent", "getConversationMembers failed: " + result);
                listener.onFailed(false, result);
            }
        });
    }

    /**
     * Must run before every other call: it keeps the Application, fetches the IM component from
     * Rocket and installs the behaviour callbacks that link service events to the static
     * listeners.
     */
    @Override
    public void onApplicationCreate(Application app) {
        Logger.i("IMCloudAgent", "RocketI18NIMAgent onCreate");

        this.application = app;

        Rocket rocket = Rocket.getInstance();
        mImService = rocket.getComponent(IIMService.class);

        IMBehavior imBehavior = new IMBehavior() {
            @Override
            public void onTokenInvalid() {
                // 帐号过期  返回
                if (tokenExpiredListener != null) tokenExpiredListener.tokenExpired();
                Logger.i("IMCloudAgent", "RocketI18NIMAgent onTokenInvalid");
            }

            // Uses the static loginListener set by login; a failure reports "unknown :" plus the
            // code, for example code 5 gives "unknown :5".
            @Override
            public void onLogin(boolean isSuccess, long code) {
                if (isSuccess) {
                    Logger.i("IMCloudAgent", "RocketI18NIMAgent onLogin success:" + code);
                    loginListener.onLoginSuccess();
                } else {
                    Logger.i("IMCloudAgent", "RocketI18NIMAgent onLogin fail:" + code);
                    loginListener.onLoginFail("unknown :" + code);
                }
            }
        };

        mImService.setIMBehavior(imBehavior);

    }

    @Override
    public void createConversation(String config, String uids, ConversationListener listener) {
        // Returns without calling the listener when the service is missing.
        if (mImService == null) {
            return;
        }
        try {
            Logger.i("IMCloudAgent", "createConversation: " + config + "  idsStr:" + uids);
            // uids is a JSON array whose items may be numbers or numeric strings, each turned to
            // text and parsed; for example [101,"102"] gives members [101, 102]. A non-numeric
            // item raises NumberFormatException, which is not caught.
            JSONArray jsonArray = new JSONArray(uids);
            int len = jsonArray.length();
            List<Long> members = new ArrayList<>();
            for (int i = 0; i != len; i++) {
                Object uid = jsonArray.get(i);
                members.add(Long.valueOf(uid.toString()));
            }

            // config needs conversationType and uniqueid; intInbox is optional and defaults to 0.
            // Any JSONException is printed and the listener gets onFailed with the agent's own
            // error text.
            JSONObject jsonConfig = new JSONObject(config);
            int convType = jsonConfig.getInt("conversationType");
            String uniqueId = jsonConfig.getString("uniqueid");
            int inbox = 0;
            if (jsonConfig.has("intInbox")) {
                inbox = jsonConfig.getInt("intInbox");
            }
            // null is passed for the fifth argument; the outcome comes back through
            // ConversationResult.
            mImService.createConversation(inbox, convType, members, uniqueId, null, new ConversationResult(listener));

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(INVALID_PARAMETERS);
        }
    }

    @Override
    public void updateConversation(String conversationId, ConversationListener listener) {
        if (mImService != null) {
            Logger.i("IMCloudAgent", "updateConversation: " + conversationId);
            // The refreshed conversation, or the failure, comes back through ConversationResult.
            mImService.updateConversation(conversationId, new ConversationResult(listener));
        }
    }

    @Override
    public void modifyUsersBlockList(int inbox, String uids, boolean toBlockList, RequestListener listener) {
        // The log concatenates its parts without spaces between them.
        Logger.i("IMCloudAgent", "modifyUsersBlockList inbox: " + inbox + "users: " +
                uids + "toBlockList: " + toBlockList);
        if (mImService == null) return;

        // If uids is not a JSON array nothing is sent and the listener gets onFailed with the
        // agent's own error text.
        List<Long> userIds = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(uids);
            int len = jsonArray.length();
            for (int i = 0; i != len; ++i) {
                Object uid = jsonArray.get(i);
                userIds.add(Long.valueOf(uid.toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) listener.onFailed(INVALID_PARAMETERS);
            return;
        }
        mImService.modifyUsersBlockList(inbox, userIds, toBlockList, new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> list) {
                String result = new Gson().toJson(list);
                Logger.i("IMCloudAgent", "modify success " + result);
                // A null listener is allowed here; results are then only logged.
                if (listener != null) listener.onSuccess(result);

            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                String result = new Gson().toJson(imErrorInfo);
                Logger.i("IMCloudAgent", "modify failed " + result);
                if (listener != null) listener.onFailed(result);
            }
        });
    }

    @Override
    public void modifyUsersBlockListByConversation(String data, RequestListener listener) {
        // Expects inbox, userList, toBlockList, byConversationId, conversationId, shortId as a
        // decimal string and conversationType; any missing key aborts with a logged JSON error.
        // mImService is used without a null check.
        Logger.i("IMCloudAgent", "modifyUsersBlockListByConversation" + data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            int inbox = jsonObject.getInt("inbox");
            JSONArray jsonArray = jsonObject.getJSONArray("userList");
            boolean toBlockList = jsonObject.getBoolean("toBlockList");
            boolean byConversationId = jsonObject.getBoolean("byConversationId");
            String conversationId = jsonObject.getString("conversationId");
            long shortId = Long.parseLong(jsonObject.getString("shortId"));
            int conversationType = jsonObject.getInt("conversationType");
            List<Long> userIds = new ArrayList<>();
            int len = jsonArray.length();
            // Items may be numbers or numeric strings, as in createConversation.
            for (int i = 0; i < len; ++i) {
                Object uid = jsonArray.get(i);
                userIds.add(Long.valueOf(uid.toString()));
            }
            mImService.modifyUsersBlockList(inbox, userIds, toBlockList,
                    byConversationId, conversationId, shortId, conversationType,
                    new IMRequestListener<List<Long>>() {
                        @Override
                        public void onSuccess(List<Long> longs) {
                            String result = new Gson().toJson(longs);
                            Logger.i("IMCloudAgent", "modify success " + result);
                            if (listener != null) listener.onSuccess(result);
                        }

                        @Override
                        public void onFailure(IMErrorInfo imErrorInfo) {
                            String result = new Gson().toJson(imErrorInfo);
                            Logger.i("IMCloudAgent", "modify failed " + result);
                            if (listener != null) listener.onFailed(result);
                        }
                    });
        } catch (JSONException e) {
            Logger.e("IMCloudAgent", "modifyUsersBlockListByConversation, json error:" +
                    e.getLocalizedMessage());
        }

    }

    @Override
    public void fetchUserBlockStatusInInboxByConversation(String data, RequestListener listener) {
        // Expects inbox, userID and shortId as decimal strings for the longs, plus
        // byConversationId, conversationId and conversationType.
        Logger.i("IMCloudAgent", "fetchUserBlockStatusInInboxByConversation: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int inbox = jsonObject.getInt("inbox");
            long userId = Long.parseLong(jsonObject.getString("userID"));
            boolean byConversationId = jsonObject.getBoolean("byConversationId");
            String conversationId = jsonObject.getString("conversationId");
            long shortId = Long.parseLong(jsonObject.getString("shortId"));
            int conversationType = jsonObject.getInt("conversationType");

            mImService.fetchUserBlockStatusInInbox(inbox, userId, byConversationId, conversationId, shortId,
                    conversationType, new IMRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean blocked) {
                            Logger.i("IMCloudAgent", "fetchUserBlockStatusInInboxByConversation " +
                                    "success ");
                            if (listener != null) {
                                // A true status maps to onSuccess("1") and false to
                                // onFailed("-1"), while a request failure gives onFailed with the
                                // serialized error, so callers tell "not blocked" from "failed" by
                                // the "-1" text.
                                if (blocked) {
                                    listener.onSuccess("1");
                                } else {
                                    listener.onFailed("-1");
                                }
                            }
                        }

                        @Override
                        public void onFailure(IMErrorInfo imErrorInfo) {
                            String result = new Gson().toJson(imErrorInfo);
                            Logger.i("IMCloudAgent", "modify failed " + result);
                            if (listener != null) {
                                listener.onFailed(result);
                            }
                        }
                    });
        } catch (JSONException e) {
            Logger.e("IMCloudAgent", "fetchUserBlockStatusInInboxByConversation, json error:" +
                    e.getLocalizedMessage());
        }
    }

    @Override
    public void fetchBlockListUsersInInboxByConversation(String data, RequestListener listener) {
        // Same keys as the block-status query but with a cursor as a decimal string and an int
        // limit in place of userID.
        Logger.i("IMCloudAgent", "fetchBlockListUsersInInboxByConversation: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int inbox = jsonObject.getInt("inbox");
            long cursor = Long.parseLong(jsonObject.getString("cursor"));
            int limit = jsonObject.getInt("limit");
            boolean byConversationId = jsonObject.getBoolean("byConversationId");
            String conversationId = jsonObject.getString("conversationId");
            long shortId = Long.parseLong(jsonObject.getString("shortId"));
            int conversationType = jsonObject.getInt("conversationType");

            mImService.fetchBlockListUsersInInbox(inbox, cursor, limit, byConversationId,
                    conversationId, shortId, conversationType,
                    new IMRequestListener<IMBlockListInfo>() {
                        @Override
                        public void onSuccess(IMBlockListInfo imBlockListInfo) {
                            // The block list info is serialized whole by Gson, and the same string
                            // is both logged and returned.
                            String result = new Gson().toJson(imBlockListInfo);
                            Logger.i("IMCloudAgent", "fetchBlockListUsersInInboxByConversation " +
                                    "success: " + result);
                            if (listener != null) listener.onSuccess(result);
                        }

                        @Override
                        public void onFailure(IMErrorInfo imErrorInfo) {
                            String result = new Gson().toJson(imErrorInfo);
                            Logger.i("IMCloudAgent", "modify failed " + result);
                            if (listener != null) listener.onFailed(result);
                        }
                    });
        } catch (JSONException e) {
            Logger.e("IMCloudAgent", "fetchUserBlockStatusInInboxByConversation, json error:" +
                    e.getLocalizedMessage());
        }
    }

    @Override
    public void setConfig(String data) {
        if (mImService != null) {
            // Gson fills GMIMConfig by matching JSON keys to its field names; unknown keys are
            // ignored and absent ones keep their defaults.
            GMIMConfig config = new Gson().fromJson(data, GMIMConfig.class);
            mImService.setConfig(config);
        }
    }

    @Override
    public void setConfig(String roleId, String serverId, boolean showSpy) {
        if (mImService != null) {
            // showSpy is logged under another label but passed to the service unchanged.
            Logger.i("IMCloudAgent", "setConfig: roleId:" + roleId + " serverId:" + serverId + " " +
                    "isNeedShark:" + showSpy);
            mImService.setConfig(roleId, serverId, showSpy);
        }
    }

    @Override
    public void setGlobalMessageListener(MessageListener messageListener) {
    }

    @Override
    public String getConversation(String conversationId) {
        // Returns null when the service is missing and an empty string when the service returns no
        // conversation, so callers can tell the two apart.
        Logger.i("IMCloudAgent", "getConversation: " + conversationId);
        if (mImService != null) {
            IMConversation conversation = mImService.getConversation(conversationId);
            return EncodeConversation(conversation);
        }
        return null;
    }

    @Override
    public void setConversationMute(String conversationId, boolean mute, ConversationListener listener) {
        Logger.i("IMCloudAgent", "setConversationMute conversationId: " + conversationId +
                "mete: " + mute);
        if (mImService != null) {
            // The outcome returns through ConversationResult like the other conversation
            // operations.
            mImService.setConversationMute(conversationId, mute, new ConversationResult(listener));
        }
    }

    @Override
    public void getConversationAsync(String data, IMOperationListener listener) {
        // Expects inbox, conversationId and conversationType; a missing key ends the call with
        // the agent's own error text.
        Logger.i("IMCloudAgent", "getConversationAsync: " + data);
        if (mImService == null) return;
        int inbox = 0;
        String conversationId = "";
        int convType = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            inbox = jsonObject.getInt("inbox");
            conversationId = jsonObject.getString("conversationId");
            convType = jsonObject.getInt("conversationType");
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(false, INVALID_PARAMETERS);
            return;
        }
        mImService.getConversationAsync(inbox, conversationId, convType, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation imConversation) {
                // Success sends the selective EncodeConversation form, not the Gson form that
                // getConversationInfo returns.
                String result = EncodeConversation(imConversation);
                Logger.i("IMCloudAgent", "getConversationAsync success: " + result);
                listener.onSuccess(true, result);
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                String result = new Gson().toJson(imErrorInfo);
                Logger.i("IMCloudAgent", "getConversationAsync failed: " + result);
                listener.onFailed(false, result);
            }
        });
    }


    // 将消息列表编码为 JSON 数组
    private String EncodeMessageList(List<IMMessage> list) {
        // Null or empty input returns an empty string rather than "[]", and so does any exception,
        // because the buffer is read only after endArray.
        String jsonStr = "";
        if (list != null && !list.isEmpty())
        {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();

                for (IMMessage message : list) {
                    // jsonValue writes each encoded message raw, so it is nested as an object
                    // instead of being quoted as a string.
                    jsonWriter.jsonValue(EncodeMessage(message));
                }

                jsonWriter.endArray();
                jsonStr = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            }
            catch (Exception e)
            {
                Logger.i("IMCloudAgent", "encode member list wrong: "+e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        return jsonStr;
    }

    private String EncodeBasicUserInfo(IMBasicUserInfo userInfo) {
        // The caller must pass a non-null userInfo; null fields are left out rather than written
        // as null.
        String jsonStr = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            if (userInfo.getNick_name() != null) {
                jsonWriter.name("nick_name").value(userInfo.getNick_name());
            }

            if (userInfo.getPortrait() != null) {
                jsonWriter.name("portrait").value(userInfo.getPortrait());
            }

            if (userInfo.getBasic_ext_info() != null) {
                jsonWriter.name("basic_ext_info").value(userInfo.getBasic_ext_info());
            }
            jsonWriter.endObject();
            jsonStr = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode basicUserInfo wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    private String EncodeMessage(IMMessage message) {

        // Only the fields listed here are written: nullable strings and maps are skipped when
        // absent, primitives are always written. A null message throws inside the try and so
        // yields an empty string with a log line.
        String jsonStr = "";

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            if (message.uuid != null) {
                jsonWriter.name("uuid").value(message.uuid);
            }

            jsonWriter.name("msgId").value(message.msgId);
            jsonWriter.name("msgType").value(message.msgType);

            if (message.conversationId != null) {
                jsonWriter.name("conversationId").value(message.conversationId);

            }
            jsonWriter.name("conversationShortId").value(message.conversationShortId);
            jsonWriter.name("sender").value(message.sender);
            jsonWriter.name("createdAt").value(message.createdAt);
            if (message.content != null) {
                jsonWriter.name("content").value(message.content);
            }
            jsonWriter.name("index").value(message.index);
            jsonWriter.name("orderIndex").value(message.orderIndex);
            jsonWriter.name("version").value(message.version);
            jsonWriter.name("deleted").value(message.deleted);
            jsonWriter.name("svrEnabled").value(message.svrEnabled);
            jsonWriter.name("msgStatus").value(message.msgStatus);
            jsonWriter.name("read").value(message.read);
            jsonWriter.name("rowid").value(message.rowid);

            // ext and localExt become nested objects of string pairs and are omitted when null or
            // empty; a null map value is written as JSON null.
            if (message.ext != null && !message.ext.isEmpty()) {
                jsonWriter.name("ext");
                jsonWriter.beginObject();
                for (Map.Entry<String, String> entry : message.ext.entrySet()) {
                    jsonWriter.name(entry.getKey()).value(entry.getValue());
                }
                jsonWriter.endObject();
            }
            if (message.localExt != null && !message.localExt.isEmpty()) {
                jsonWriter.name("localExt");
                jsonWriter.beginObject();
                for (Map.Entry<String, String> entry : message.localExt.entrySet()) {
                    jsonWriter.name(entry.getKey()).value(entry.getValue());
                }
                jsonWriter.endObject();
            }
            if (message.receiverRoleId != null) {
                jsonWriter.name("receiverRoleId").value(message.receiverRoleId);
            }
            if (message.receiverSDKOpenId != null) {
                jsonWriter.name("receiverSDKOpenId").value(message.receiverSDKOpenId);
            }

            jsonWriter.name("recalled").value(message.recalled);

            if (message.recalledContent != null) {
                jsonWriter.name("recalledContent").value(message.recalledContent);
            }

            jsonWriter.name("recallerRole").value(message.recallerRole);
            jsonWriter.name("recallerUserID").value(message.recallerUserID);

            // The user info is encoded separately and spliced in raw as a nested object.
            if (message.mIMBasicUserInfo != null) {
                String basicUserInfoStr = EncodeBasicUserInfo(message.mIMBasicUserInfo);
                jsonWriter.name("mIMBasicUserInfo").jsonValue(basicUserInfoStr);
            }

            jsonWriter.endObject();
            jsonStr = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    private String EncodeConversation(IMConversation conversation) {
        // A null conversation gives an empty string, which the list encoder then splices in raw.
        String jsonStr = "";
        if (conversation != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginObject();
                if (conversation.conversationId != null) {
                    jsonWriter.name("conversationId").value(conversation.conversationId);
                }
                jsonWriter.name("conversationShortId").value(conversation.conversationShortId);
                jsonWriter.name("conversationType").value(conversation.conversationType);
                jsonWriter.name("isMember").value(conversation.isMember);
                jsonWriter.name("memberCount").value(conversation.memberCount);
                jsonWriter.name("unreadCount").value(conversation.unreadCount);
                jsonWriter.name("updatedTime").value(conversation.updatedTime);
                jsonWriter.name("lastMessageIndex").value(conversation.lastMessageIndex);
                jsonWriter.name("lastMessageOrderIndex").value(conversation.lastMessageOrderIndex);
                jsonWriter.name("inboxType").value(conversation.inboxType);
                jsonWriter.name("hasMore").value(conversation.hasMore);
                jsonWriter.name("dissolved").value(conversation.dissolved);
                jsonWriter.name("draftTime").value(conversation.draftTime);

                if (conversation.draftContent != null) {
                    jsonWriter.name("draftContent").value(conversation.draftContent);
                }

                // 未开启拉取轻量级成员时，类型为3的会话不输出成员列表
                if (conversation.conversationType != 3 || fetchLightMember) {
                    if (conversation.memberIds != null && !conversation.memberIds.isEmpty()) {
                        jsonWriter.name("memberIds");
                        jsonWriter.beginArray();
                        for (long memberId : conversation.memberIds) {
                            jsonWriter.value(memberId);
                        }
                        jsonWriter.endArray();
                    }
                }
                // Nested objects are encoded by their own writers and spliced in raw, so their
                // field choices follow the same selective rules.
                if (conversation.lastMessage != null) {
                    String messageStr = EncodeMessage(conversation.lastMessage);
                    jsonWriter.name("lastMessage").jsonValue(messageStr);
                }
                if (conversation.member != null) {
                    String memberStr = EncodeMember(conversation.member);
                    jsonWriter.name("member").jsonValue(memberStr);
                }

                if (conversation.coreInfo != null) {
                    String coreInfoStr = EncodeIMConversationCoreInfo(conversation.coreInfo);
                    jsonWriter.name("coreInfo").jsonValue(coreInfoStr);
                }
                if (conversation.settingInfo != null) {
                    String settingInfoStr = EncodeIMConversationSettingInfo(conversation.settingInfo);
                    jsonWriter.name("settingInfo").jsonValue(settingInfoStr);
                }
                jsonWriter.endObject();
                jsonStr = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    private String EncodeIMConversationSettingInfo(IMConversationSettingInfo settingInfo) {
        // Only the mute flag is written; the caller checks settingInfo for null.
        String jsonStr = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            jsonWriter.name("mute").value(settingInfo.mute);

            jsonWriter.endObject();
            jsonStr = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    private String EncodeIMConversationCoreInfo(IMConversationCoreInfo coreInfo) {
        // Null strings are left out, and the owner is always written.
        String jsonStr = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            if (coreInfo.conversationId != null) {
                jsonWriter.name("conversationId").value(coreInfo.conversationId);
            }

            if (coreInfo.name != null) {
                jsonWriter.name("name").value(coreInfo.name);
            }

            jsonWriter.name("owner").value(coreInfo.owner);

            if (coreInfo.desc != null) {
                jsonWriter.name("desc").value(coreInfo.desc);
            }

            if (coreInfo.icon != null) {
                jsonWriter.name("icon").value(coreInfo.icon);
            }

            if (coreInfo.notice != null) {
                jsonWriter.name("notice").value(coreInfo.notice);
            }

            jsonWriter.endObject();
            jsonStr = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    private String EncodeConversationList(List<IMConversation> list) {
        // As with the other list encoders, null or empty input and any failure both give an empty
        // string.
        String jsonStr = "";
        if (list != null && !list.isEmpty()) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();
                for (IMConversation conversation : list) {
                    jsonWriter.jsonValue(EncodeConversation(conversation));
                }
                jsonWriter.endArray();
                jsonStr = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    private String EncodeMember(IMMember member) {
        // Writes a fixed set of fields; a null member throws inside the try and yields an empty
        // string.
        String jsonStr = "";
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();

            if (member.alias != null) {
                jsonWriter.name("alias").value(member.alias);
            }
            if (member.conversationId != null) {
                jsonWriter.name("conversationId").value(member.conversationId);
            }
            if (member.secUid != null) {
                jsonWriter.name("secUid").value(member.secUid);
            }
            jsonWriter.name("uid").value(member.uid);
            jsonWriter.name("sortOrder").value(member.sortOrder);
            jsonWriter.name("role").value(member.role);
            jsonWriter.name("conversationType").value(member.conversationType);

            jsonWriter.endObject();
            jsonStr = stringWriter.toString();
            jsonWriter.close();
            stringWriter.close();
        } catch (Exception e) {
            Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return jsonStr;
    }

    private String EncodeMemberList(List<IMMember> list) {
        // Each member object is spliced in raw; an empty or null list gives an empty string, which
        // callbacks such as onLoadMember forward unchanged.
        String jsonStr = "";
        if (list != null && !list.isEmpty()) {
            try {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.beginArray();
                for (IMMember member : list) {
                    jsonWriter.jsonValue(EncodeMember(member));
                }
                jsonWriter.endArray();
                jsonStr = stringWriter.toString();
                jsonWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                Logger.i("IMCloudAgent", "encode member list wrong: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return jsonStr;
    }
}
