/*
 * Takes text reported for the scale-correction angle and parses it as a whole number. The number
 * is stored in the owning panel's degree, shown as " 15°" for input "15", and passed to the
 * panel's listener through onAngleChange.
 */
package app.panel;

import android.text.TextUtils;

import app.beauty3.LogHelper;
import app.callback2.MessageListener;

/**
 * 角度选择监听器
 * 实现{@link MessageListener}接口
 */
public class ScaleCorrectInputListener implements MessageListener {

    // 持有CorrectScalePanel的引用，以便访问和操作其属性和方法
    public final CorrectScalePanel owner;

    /**
     * 构造函数，初始化时传入CorrectScalePanel实例
     *
     * @param owner CorrectScalePanel的实例，用于后续操作
     */
    public ScaleCorrectInputListener(CorrectScalePanel owner) {
        this.owner = owner;
    }

    /**
     * 当接收到文本消息时调用此方法
     *
     * @param text 接收到的文本，预期是表示角度的数字
     */
    @Override
    public void onMessage2(String text) {
        // 检查接收到的文本是否为空
        if (!TextUtils.isEmpty(text)) {
            // Null or empty text is skipped above. Text that is not an integer throws before
            // degree is assigned, so the old angle and label stay; the error is only logged.
            try {
                // 尝试将文本转换为整型数值
                owner.degree = Integer.parseInt(text);
                // 更新UI中显示的角度值
                owner.binding.tvDegree.setText(" " + owner.degree + "°");
                // 通知监听器角度发生了变化
                owner.listener.onAngleChange(owner.degree);
            } catch (Exception e) {
                // 如果转换过程中发生异常，记录日志
                LogHelper.logError("selected: ", e, "ScaleCorrectEditPanel");
            }
        }
    }
}
