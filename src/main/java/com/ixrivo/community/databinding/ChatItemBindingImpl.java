/*
 * Binds one chat message row: reads the ChatMessage's RawMessage to set the response-time and
 * audio-length texts, several visibilities, the bubble arrow, the side paddings and the layout
 * direction, and sends clicks on the bubble or the content text to the item listener. The setters
 * store a variable, set a dirty bit and request a rebind. executeBindings later copies and clears
 * those bits under the object lock and writes only the views whose inputs changed. The constructor
 * ends with invalidateAll so the first pass also runs the one-time setup of click listeners and
 * bubble color. Changing only the handler writes no view, because the handler is read at click
 * time.
 */
package com.ixrivo.community.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrivo.community.R;

public class ChatItemBindingImpl extends ChatItemBinding implements com.ixrivo.community.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The voice image has no binding expressions, so mapBindings finds it by this id and puts
        // it in slot 6, which the constructor casts to ImageView.
        sViewsWithIds.put(R.id.chat_item_voice, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;

    public ChatItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a seven-slot array: slot 0 is the root
        // LinearLayout, slots 1 to 5 are the bound views and slot 6 is the voice image found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up is the number of observed fields; no field is observed, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.ixrivo.voicelib.ui.view.ChatBubbleLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views, so the
        // tags are free once binding is set up.
        this.chatItemContentText.setTag(null);
        this.chatItemLayoutContent.setTag(null);
        this.chatItemVoiceTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.responseTimeText.setTag(null);
        this.voiceTimeLinear.setTag(null);
        // Stores this binding on the root view so the binding can be fetched from the view later.
        setRootTag(root);
        // listeners
        mCallback5 = new com.ixrivo.community.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.ixrivo.community.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit and schedules the first pass; without it the listener and color
        // setup guarded by bit 0x4 would not run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x4, the full-rebind bit; executeBindings
                // includes 0x4 in its 0x5 mask, so every message-driven view is still refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use, so a bit set by another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is msg and id 1 is handler, the same ids the setters pass to notifyPropertyChanged;
        // any other id returns false so the caller knows nothing was applied.
        if (2 == variableId) {
            setMsg((com.ixrivo.voicelib.model.ChatMessage) variable);
        }
        else if (1 == variableId) {
            setHandler((com.ixrivo.voicelib.ui.chat.adapter.ItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsg(@Nullable com.ixrivo.voicelib.model.ChatMessage Msg) {
        // The field is written first and bit 0x1 is set under the lock; requestRebind schedules
        // executeBindings instead of updating the views right away.
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.ixrivo.voicelib.ui.chat.adapter.ItemListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No step in executeBindings tests bit 0x2, so a new handler changes no view; it takes
            // effect at the next click, when mHandler is read.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a setter that runs during this pass
        // sets a fresh bit and gets another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String msgResponseTimeMs = null;
        java.lang.String msgAudioLenS = null;
        // mMsg is read once into a local. When msg or its message is null, the defaults below
        // produce "0ms", "0s", a GONE root, arrow LEFT, LTR direction and chat_item_padding on the
        // left.
        com.ixrivo.voicelib.model.ChatMessage msg = mMsg;
        boolean msgMessageIsEmptyContent = false;
        boolean msgMessageIsFromUser = false;
        boolean msgMessageIsText = false;
        com.daasuu.bl.ArrowDirection msgMessageIsFromUserChatArrowDirectionRightChatArrowDirectionLeft = null;
        boolean msgMessageIsShow = false;
        boolean msgMessageIsTextBooleanFalseBooleanTrue = false;
        float msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionMessageIsFromUserItemExtra_paddingChatItemPadding = 0f;
        int msgMessageIsShowViewVISIBLEViewGONE = 0;
        float msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionChatItemPaddingItemExtra_padding = 0f;
        long msgResponseTime = 0;
        int msgMessageIsEmptyContentViewGONEViewVISIBLE = 0;
        com.ixrivo.voicelib.repository.chat.RawMessage msgMessage = null;
        int msgAudioLen = 0;
        int msgMessageIsFromUserViewLAYOUTDIRECTIONRTLViewLAYOUTDIRECTIONLTR = 0;
        boolean msgMessageGetAudioLenInt0 = false;
        boolean msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalse = false;
        int msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalseViewVISIBLEViewGONE = 0;
        boolean msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0 = false;
        int msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0ViewGONEViewVISIBLE = 0;

        // Mask 0x5 means msg changed (0x1) or a full rebind (0x4); a change of handler alone skips
        // this whole block.
        if ((dirtyFlags & 0x5L) != 0) {



                if (msg != null) {
                    // read msg.message
                    msgMessage = msg.getMessage();
                }


                if (msgMessage != null) {
                    // read msg.message.responseTime
                    msgResponseTime = msgMessage.responseTime;
                    // read msg.message.isText()
                    msgMessageIsText = msgMessage.isText();
                    // read msg.message.isEmptyContent()
                    msgMessageIsEmptyContent = msgMessage.isEmptyContent();
                    // read msg.message.isShow()
                    msgMessageIsShow = msgMessage.isShow();
                    // read msg.message.getAudioLen()
                    msgAudioLen = msgMessage.getAudioLen();
                    // read msg.message.isFromUser()
                    msgMessageIsFromUser = msgMessage.isFromUser();
                }
            // These branch bits are set only in the local copy; 0x200000 marks a non-text message
            // and gates the audio-length comparison after this block.
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsText) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsEmptyContent) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsShow) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                // For a user message the values below give arrow RIGHT, RTL direction,
                // item_extra_padding on the left and chat_item_padding on the right; other
                // messages get LEFT, LTR and the two paddings swapped.
                if(msgMessageIsFromUser) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
            }


                // read (msg.message.responseTime) + ("ms")
                msgResponseTimeMs = (msgResponseTime) + ("ms");


                // read (msg.message.isText()) ? (false) : (true)
                msgMessageIsTextBooleanFalseBooleanTrue = ((msgMessageIsText) ? (false) : (true));
                // read msg.message.isEmptyContent() ? View.GONE : View.VISIBLE
                msgMessageIsEmptyContentViewGONEViewVISIBLE = ((msgMessageIsEmptyContent) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read msg.message.isShow() ? View.VISIBLE : View.GONE
                msgMessageIsShowViewVISIBLEViewGONE = ((msgMessageIsShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (msg.message.getAudioLen()) + ("s")
                msgAudioLenS = (msgAudioLen) + ("s");
                // read msg.message.isFromUser() ? ArrowDirection.RIGHT : ArrowDirection.LEFT
                msgMessageIsFromUserChatArrowDirectionRightChatArrowDirectionLeft = ((msgMessageIsFromUser) ? (com.daasuu.bl.ArrowDirection.RIGHT) : (com.daasuu.bl.ArrowDirection.LEFT));
                // read msg.message.isFromUser() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR
                msgMessageIsFromUserViewLAYOUTDIRECTIONRTLViewLAYOUTDIRECTIONLTR = ((msgMessageIsFromUser) ? (android.view.View.LAYOUT_DIRECTION_RTL) : (android.view.View.LAYOUT_DIRECTION_LTR));


                // read msg.message.isFromUser() ? mboundView0.getResources().getDimension(R.dimen.item_extra_padding) : mboundView0.getResources().getDimension(R.dimen.chat_item_padding)
                msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionMessageIsFromUserItemExtra_paddingChatItemPadding = ((msgMessageIsFromUser) ? (((android.content.res.Resources) mboundView0.getResources()).getDimension(R.dimen.item_extra_padding)) : (((android.content.res.Resources) mboundView0.getResources()).getDimension(R.dimen.chat_item_padding)));
                // read msg.message.isFromUser() ? mboundView0.getResources().getDimension(R.dimen.chat_item_padding) : mboundView0.getResources().getDimension(R.dimen.item_extra_padding)
                msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionChatItemPaddingItemExtra_padding = ((msgMessageIsFromUser) ? (((android.content.res.Resources) mboundView0.getResources()).getDimension(R.dimen.chat_item_padding)) : (((android.content.res.Resources) mboundView0.getResources()).getDimension(R.dimen.item_extra_padding)));
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsTextBooleanFalseBooleanTrue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // batch finished

        if (((dirtyFlags & 0x200000L) != 0)) {



                // read (msg.message.getAudioLen()) == (0)
                msgMessageGetAudioLenInt0 = ((msgAudioLen) == (0));
        }
        // voiceTimeLinear is VISIBLE only for a non-text message with empty content: isText false
        // and isEmptyContent true give VISIBLE, and a text message is GONE whatever its content.
        if ((dirtyFlags & 0x5L) != 0) {

                // read (msg.message.isText()) ? (false) : (true) ? msg.message.isEmptyContent() : false
                msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalse = ((msgMessageIsTextBooleanFalseBooleanTrue) ? (msgMessageIsEmptyContent) : (false));
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalse) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read ... ? View.VISIBLE : View.GONE
                msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalseViewVISIBLEViewGONE = ((msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The voice-time label is hidden for text messages and for zero-length audio. For a
        // non-text message with audioLen 5, 5 == 0 is false, so the label shows "5s". For a text
        // message the length check was skipped and stays false, but isText alone gives true.
        if ((dirtyFlags & 0x5L) != 0) {

                // read msg.message.isText() ? true : (msg.message.getAudioLen()) == (0)
                msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0 = ((msgMessageIsText) ? (true) : (msgMessageGetAudioLenInt0));
            if((dirtyFlags & 0x5L) != 0) {
                if(msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read ... ? View.GONE : View.VISIBLE
                msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0ViewGONEViewVISIBLE = ((msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Bit 0x4 comes only from invalidateAll, so the click listeners and the black bubble color
        // are set on the first pass and on full invalidations, not on every msg change.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.chatItemContentText.setOnClickListener(mCallback5);
            this.chatItemLayoutContent.setOnClickListener(mCallback4);
            this.chatItemLayoutContent.setChatBubbleColor(getColorFromResource(chatItemLayoutContent, R.color.black));
        }
        // Every message-driven view write happens here, after all values are computed, so each
        // view gets values from the same snapshot of msg.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.chatItemContentText.setVisibility(msgMessageIsEmptyContentViewGONEViewVISIBLE);
            this.chatItemLayoutContent.setChatArrowDirection(msgMessageIsFromUserChatArrowDirectionRightChatArrowDirectionLeft);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatItemVoiceTime, msgAudioLenS);
            this.chatItemVoiceTime.setVisibility(msgMessageIsTextBooleanTrueMsgMessageGetAudioLenInt0ViewGONEViewVISIBLE);
            // Root visibility follows isShow; GONE collapses the whole row so it takes no space in
            // the list.
            this.mboundView0.setVisibility(msgMessageIsShowViewVISIBLEViewGONE);
            // The paddings swap sides with isFromUser, so user rows and other rows mirror each
            // other together with the layout direction below.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mboundView0, msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionMessageIsFromUserItemExtra_paddingChatItemPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.mboundView0, msgMessageIsFromUserMboundView0AndroidResourcesGetDimensionChatItemPaddingItemExtra_padding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.responseTimeText, msgResponseTimeMs);
            this.voiceTimeLinear.setVisibility(msgMessageIsTextBooleanFalseBooleanTrueMsgMessageIsEmptyContentBooleanFalseViewVISIBLEViewGONE);
            // setLayoutDirection exists from API 17; on older devices the row keeps its default
            // direction, while the padding and the arrow still change.
            if (getBuildSdkInt() >= 17) {

                    // api target 17

                    this.mboundView0.setLayoutDirection(msgMessageIsFromUserViewLAYOUTDIRECTIONRTLViewLAYOUTDIRECTIONLTR);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // msg
        com.ixrivo.voicelib.model.ChatMessage msg = mMsg;
        // handler
        com.ixrivo.voicelib.ui.chat.adapter.ItemListener handler = mHandler;



        // mMsg and mHandler are read into locals first, so a setter on another thread cannot swap
        // them between the null check and the call. Both sources call onMessageClick with the
        // current msg, which may be null, and a null handler makes the click do nothing.
        switch(sourceId) {
            case 2: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onMessageClick(msg);
                }
                break;
            }
            case 1: {
                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onMessageClick(msg);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msg
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
