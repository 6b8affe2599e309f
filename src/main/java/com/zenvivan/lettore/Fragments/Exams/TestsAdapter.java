/*
 * Binds a list of ExamModel items to rows that show the test name and report taps back through
 * ITestListSelect. The constructor moves the entry named FIRST_TEST_AFTER_REGISTRATION to position
 * 0, and onBindViewHolder shows that entry under a fixed label. Each holder keeps the model it
 * last bound, so its click listener can hand that model to selectTest.
 */
package com.zenvivan.lettore.Fragments.Exams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Interface.ITestListSelect;
import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.TestsViewHolder>{
    private List<ExamModel> examModels;
    private ITestListSelect iTestListSelect;
    public TestsAdapter(List<ExamModel> examModels, ITestListSelect iTestListSelect){
        this.examModels = new ArrayList<>();
        // The field holds the caller's list itself, so the reordering below also changes the list
        // that was passed in.
        this.examModels = examModels;
        this.iTestListSelect = iTestListSelect;

        // Move the placement test to the top of the list
        for (int i = 0; i < this.examModels.size(); i++) {
            ExamModel ex = this.examModels.get(i);
            // Only the first match moves; for example, [A, B, FIRST_TEST_AFTER_REGISTRATION]
            // becomes [FIRST_TEST_AFTER_REGISTRATION, A, B], and the break ends the loop because
            // the removal has shifted the indices.
            if ("FIRST_TEST_AFTER_REGISTRATION".equals(ex.name)) {
                this.examModels.remove(i);
                this.examModels.add(0, ex);
                break;
            }
        }
    }


    @NonNull
    @Override
    public TestsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_test_item, parent, false);
        return new TestsViewHolder(view, iTestListSelect);
    }

    @Override
    public void onBindViewHolder(@NonNull TestsViewHolder holder, int position) {
        ExamModel examModel = examModels.get(position);
        // Only the display text changes here; the model passed on a tap keeps its original name.
        if (Objects.equals(examModel.name, "FIRST_TEST_AFTER_REGISTRATION")) {
            holder.name.setText("Тест на уровень");
        } else {
            holder.name.setText(examModel.name);
        }
        holder.setExamModel(examModel);
    }

    @Override
    public int getItemCount() {
        return  examModels.size();
    }

    public class TestsViewHolder extends RecyclerView.ViewHolder{
        public final TextView name;
        private ExamModel examModel = null;
        /**
         * The listener is set once per holder and reads examModel at tap time, so it uses the item
         * bound most recently and ignores taps made before any bind.
         */
        public TestsViewHolder(@NonNull View itemView, ITestListSelect select) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (examModel != null){
                        select.selectTest(examModel);
                    }
                }
            });

        }
        public void setExamModel(@NonNull ExamModel examModel) {
            this.examModel = examModel;
        }

    }
}
