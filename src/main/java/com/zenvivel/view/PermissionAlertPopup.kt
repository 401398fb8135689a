/*
 * Builds a full-width popup of wrap-content height from R.layout.popwin_permission_alert, showing
 * a permission message and one confirm button. If the message or button text is empty, the
 * layout's own text stays in place. The popup does not take focus, and a click on the button only
 * calls the listener; the popup is not dismissed by this class.
 */
package com.zenvivel.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.zenvivel.procommon.R

class PermissionAlertPopup(context: Context?, message: String,
                           btnName: String, private val listener: OnButtonClickListener?)
    : PopupWindow()
{

    /**
     * All view references are nullable, so if the layout lacks txt_msg or btn_agree, that part of
     * the setup is skipped.
     */
    private val popupView: View? = LayoutInflater.from(context).inflate(R.layout.popwin_permission_alert, null)
    private val messageView: TextView?= popupView?.findViewById(R.id.txt_msg)
    private val confirmButton: TextView?= popupView?.findViewById(R.id.btn_agree)
    val message = message

    init
    {
        if(!TextUtils.isEmpty(message))
            messageView?.text = message

        if(!TextUtils.isEmpty(btnName))
            confirmButton?.text = btnName

        confirmButton?.setOnClickListener { v -> onConfirmClick(listener, v) }

        setContentView(popupView)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = false //设置PopupWindow不可获得焦点
        animationStyle =
            R.style.popwin_anim //设置PopupWindow弹出窗体的动画效果
    }

    interface OnButtonClickListener
    {
        fun onClick()
    }

    private fun onConfirmClick(clickListener: OnButtonClickListener?, v: View?)
    {
        if(clickListener != null)
            clickListener.onClick()
    }
}
