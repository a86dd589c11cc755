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
import java.lang.Deprecated;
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

  @Bindable
  protected ChatMessage mMsg;

  @Bindable
  protected ItemListener mHandler;

  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatItemContentText, ChatBubbleLayout chatItemLayoutContent, ImageView chatItemVoice,
      TextView chatItemVoiceTime, TextView responseTimeText, LinearLayout voiceTimeLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatItemContentText = chatItemContentText;
    this.chatItemLayoutContent = chatItemLayoutContent;
    this.chatItemVoice = chatItemVoice;
    this.chatItemVoiceTime = chatItemVoiceTime;
    this.responseTimeText = responseTimeText;
    this.voiceTimeLinear = voiceTimeLinear;
  }

  public abstract void setMsg(@Nullable ChatMessage msg);

  @Nullable
  public ChatMessage getMsg() {
    return mMsg;
  }

  public abstract void setHandler(@Nullable ItemListener handler);

  @Nullable
  public ItemListener getHandler() {
    return mHandler;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.chat_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatItemBinding>inflateInternal(inflater, R.layout.chat_item, root, attachToRoot, component);
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.chat_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChatItemBinding>inflateInternal(inflater, R.layout.chat_item, null, false, component);
  }

  public static ChatItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ChatItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatItemBinding)bind(component, view, R.layout.chat_item);
  }
}
