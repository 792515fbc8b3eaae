/*
 * A LinearLayout whose setOnClickListener is overridden to do nothing, so assigned click listeners
 * are dropped.
 */
package com.tencent.qqpadsecure.uilib.view;

import android.view.View;
import android.widget.LinearLayout;

public class TipsView extends LinearLayout
{
  //忽略点击监听器
  @Override
  public void setOnClickListener(View.OnClickListener l)
  {
  }

  protected TipsView()
  {
    super(null);
  }
}
