/*
 * Holds the views of one calendar day cell and forwards taps on it to a
 * CalendarAdapter.OnItemListener. The constructor looks up the cell's views and registers the
 * holder as the click listener of the whole item view, so any tap on the cell reaches onClick.
 */
package com.zenvivan.lettore.Adventure;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public final GridLayout gridLayout;
    public final TextView datOfMonth;
    public final ImageView coverImg;
    public final ImageView specialEventImg;
    public final ConstraintLayout layout;
    private final CalendarAdapter.OnItemListener onItemListener;


    public CalendarViewHolder(@NonNull View itemView, CalendarAdapter.OnItemListener onItemListener)
    {
        super(itemView);
        // The view ids come from the calendar module's R class, not the app's own R, so the
        // inflated layout must carry these ids.
        datOfMonth = itemView.findViewById(com.zenvivan.calendar.R.id.cellDayTv);
        layout = itemView.findViewById(com.zenvivan.calendar.R.id.layout);
        gridLayout = itemView.findViewById(com.zenvivan.calendar.R.id.adventureGridLayout);
        coverImg = itemView.findViewById(com.zenvivan.calendar.R.id.cover);
        specialEventImg = itemView.findViewById(com.zenvivan.calendar.R.id.specialEvent);
        this.onItemListener = onItemListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Reports the adapter position together with the day number. An empty day label is sent as
        // day 0, and any other label is parsed as an integer, so "14" gives 14.
        onItemListener.onItemClick(getAdapterPosition(), datOfMonth.getText().equals("") ? 0 : Integer.parseInt((String)datOfMonth.getText()));
    }
}
