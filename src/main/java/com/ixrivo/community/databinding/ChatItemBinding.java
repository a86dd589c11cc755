/*
 * Binding for the chat_item layout. It holds typed references to the layout's views and two
 * bindable variables, a ChatMessage and an ItemListener, whose setters concrete subclasses
 * implement. inflate creates an instance through ViewDataBinding with the default binding
 * component.
 */
package com.ixrivo.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixrivo.community.R;
import com.ixrivo.voicelib.model.ChatMessage;
import com.ixrivo.voicelib.ui.chat.adapter.ItemListener;
import com.ixrivo.voicelib.ui.view.ChatBubbleLayout;
import java.lang.Object;

public abstract class ChatItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatItemContentText;

  @NonNull
  public final ChatBubbleLayout chatItemLayoutContent;

  @NonNull
  public final ImageView chatItemVoice;

  @NonNull
  public final TextView chatItemVoiceTime;

  @NonNull
  public final TextView responseTimeText;

  @NonNull
  public final LinearLayout voiceTimeLinear;

  /**
   * Bindable variable holding the message, assigned through the abstract setMsg.
   */
  @Bindable
  protected ChatMessage mMsg;

  /**
   * Bindable variable holding the item listener, assigned through the abstract setHandler.
   */
  @Bindable
  protected ItemListener mHandler;

  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatItemContentText, ChatBubbleLayout chatItemLayoutContent, ImageView chatItemVoice,
      TextView chatItemVoiceTime, TextView responseTimeText, LinearLayout voiceTimeLinear) {
    // The base constructor runs first, then each view reference is stored; the parameters arrive
    // in the same order as the fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatItemContentText = chatItemContentText;
    this.chatItemLayoutContent = chatItemLayoutContent;
    this.chatItemVoice = chatItemVoice;
    this.chatItemVoiceTime = chatItemVoiceTime;
    this.responseTimeText = responseTimeText;
    this.voiceTimeLinear = voiceTimeLinear;
  }

  public abstract void setMsg(@Nullable ChatMessage msg);

  public abstract void setHandler(@Nullable ItemListener handler);

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; otherwise root only supplies
    // layout parameters. The default binding component is used.
    return ViewDataBinding.<ChatItemBinding>inflateInternal(inflater, R.layout.chat_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
