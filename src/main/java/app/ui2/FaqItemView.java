/*
 * Row showing one FAQ entry as a question with a collapsible answer. The answer and its prefix
 * start hidden; tapping either the question text or the expand icon logs an analytics event and
 * toggles both between shown and hidden, switching the icon between its up and unfold images.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing.Analytics;

import com.velnoza.enhancefox.bean.FAQ;
import com.velnoza.enhancefox.cn.R;

public class FaqItemView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public FAQ faq;
    public TextView questionView;
    public TextView answerView;
    public TextView answerPrefixView;
    public ImageView expandIcon;

    public FaqItemView(Context context, FAQ faq) {
        super(context);
        this.context = context;
        this.faq = faq;
        View view = LayoutInflater.from(context).inflate(R.layout.item_faq, this, true);
        questionView = view.findViewById(R.id.text_question);
        answerView = view.findViewById(R.id.text_answer);
        answerPrefixView = view.findViewById(R.id.text_a);
        expandIcon = view.findViewById(R.id.iv_expansion);

        answerView.setVisibility(View.GONE);
        answerPrefixView.setVisibility(View.GONE);

        expandIcon.setOnClickListener(this);
        questionView.setOnClickListener(this);
        // A null FAQ leaves whatever text the layout supplies.
        if (faq != null) {
            questionView.setText(faq.getQuestion());
            answerView.setText(faq.getAnswer());
        }
        // Lets readers select and copy the answer.
        answerView.setTextIsSelectable(true);
    }

    public final void toggleAnswer() {
        // The answer's visibility decides the direction; the prefix and icon are set alongside it
        // on each toggle so the three stay in step.
        if (answerView.getVisibility() == GONE) {
            answerView.setVisibility(View.VISIBLE);
            answerPrefixView.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.setting_icon_up);
        } else {
            answerView.setVisibility(View.GONE);
            answerPrefixView.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.setting_icon_unfold);
        }
    }

    @Override
    public void onClick(View v) {
        // Logged on every click, before checking which view was tapped.
        Analytics.logEvent("\u8bbe\u7f6e\u9875_FAQ_\u70b9\u51fb", "1.9");
        if (v == expandIcon) {
            toggleAnswer();
        } else if (v == questionView) {
            toggleAnswer();
        }
    }
}
