/*
 * Lists questions numbered from 1, each answered through a text field when its type is "Text" and
 * through a yes/no radio group otherwise. Answers and pass flags live in the static lists
 * Util1.answered and Util1.statusLIst, indexed by adapter position. Those lists must hold at least
 * as many entries as there are questions. Each bind detaches the listeners from the recycled row,
 * restores the stored answer, and then attaches fresh listeners that write back into the shared
 * lists.
 */
package com.norribex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.R;
import com.norribex.model.covidQuestionsDatum;
import com.norribex.utils.ItemClickListener;
import com.norribex.utils.Util1;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsAdapterViewHolder> {

    Context context;
    List<covidQuestionsDatum> covidQuestionsData;
    ItemClickListener itemClickListener;
    private Util1 util1;

    public QuestionsAdapter(Activity context, List<covidQuestionsDatum> covidQuestionsData, ItemClickListener itemClickListener) {
        this.context = context;
        this.covidQuestionsData = covidQuestionsData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public QuestionsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_adapter_layout, parent, false);
        return new QuestionsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionsAdapterViewHolder holder, int position) {

        // Position 0 is shown as "1) " followed by the question text.
        holder.question_text_view.setText((position + 1) + ") " + covidQuestionsData.get(position).getQuestionText());

        // Only a type equal to "Text", ignoring case, shows the text field; every other type shows
        // the radio group.
        if (covidQuestionsData.get(position).getQuestionType().equalsIgnoreCase("Text")) {
            holder.ans_et.setVisibility(View.VISIBLE);
            holder.question_radio.setVisibility(View.GONE);
        } else {
            holder.ans_et.setVisibility(View.GONE);
            holder.question_radio.setVisibility(View.VISIBLE);
        }

        // Detach the listeners left by an earlier binding before showing this question's stored answer.
        if (holder.textWatcher != null) {
            holder.ans_et.removeTextChangedListener(holder.textWatcher);
        }
        holder.question_radio.setOnCheckedChangeListener(null);
        // A null saved answer becomes "", which blanks the field and clears the radio selection.
        // Restoring happens with no listener attached, so it cannot write into the slot of the
        // position this row showed before.
        Object saved = Util1.answered.get(position);
        String savedAnswer = saved == null ? "" : saved.toString();
        // The text field is filled even when hidden, so a radio question's field holds "Yes" or
        // "No".
        holder.ans_et.setText(savedAnswer);
        // Only the exact strings "Yes" and "No" select a button, which are the values the radio
        // listener writes.
        if (savedAnswer.equals("Yes")) {
            holder.question_radio.check(R.id.yes_radio_button);
        } else if (savedAnswer.equals("No")) {
            holder.question_radio.check(R.id.no_radio_button);
        } else {
            holder.question_radio.clearCheck();
        }


        // Any non-empty text marks the question as passed; the text is not compared with the
        // expected answer.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // when Text is Changed
                Util1.answered.set(position, s.toString());

                if (!s.toString().equals("")) {
                    Util1.statusLIst.set(position, true);

                } else {
                    Util1.statusLIst.set(position, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        // Attached only after setText above, so restoring the saved text does not trigger it.
        holder.ans_et.addTextChangedListener(holder.textWatcher);


        // Records the choice and passes the question only when it matches the expected answer,
        // ignoring case. If the expected answer is "yes", choosing Yes sets true and choosing No
        // sets false.
        holder.question_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes_radio_button) {
                    Util1.answered.set(position, "Yes");
                    if ((covidQuestionsData.get(position).getAnswer().equalsIgnoreCase("yes"))) {
                        Util1.statusLIst.set(position, true);
                    } else {
                        Util1.statusLIst.set(position, false);

                    }
                    Log.e("checkedId............. ", "yes");
                    Log.e("checkedId............. ", "" + checkedId);
                } else if (checkedId == R.id.no_radio_button) {
                    Util1.answered.set(position, "No");
                    if ((covidQuestionsData.get(position).getAnswer().equalsIgnoreCase("No"))) {
                        Util1.statusLIst.set(position, true);
                    } else {
                        Util1.statusLIst.set(position, false);

                    }
                    Log.e("checkedId............. ", "No");
                    Log.e("checkedId............. ", "" + checkedId);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return covidQuestionsData.size();
    }

    /**
     * textWatcher remembers the watcher added at the last bind, so the next bind can remove it
     * before reusing the row.
     */
    public class QuestionsAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView question_text_view;
        RadioGroup question_radio;
        RadioButton yes_radio_button, no_radio_button;
        EditText ans_et;
        TextWatcher textWatcher;

        public QuestionsAdapterViewHolder(View itemView) {
            super(itemView);

            question_text_view = itemView.findViewById(R.id.question_text_view);
            question_radio = itemView.findViewById(R.id.question_radio);
            yes_radio_button = itemView.findViewById(R.id.yes_radio_button);
            no_radio_button = itemView.findViewById(R.id.no_radio_button);
            ans_et = itemView.findViewById(R.id.ans_et);


        }
    }
}
