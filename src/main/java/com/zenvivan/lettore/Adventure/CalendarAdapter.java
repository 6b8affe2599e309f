/*
 * Fills a month grid, one cell per entry of daysOfMonth, where empty strings are padding cells
 * with no day. Binding a cell does three things. It tints today's cell. It filters the shared
 * event list down to that day with AdventureModel.filterByDate. It then decorates the cell for up
 * to five of those events. A solo event turns on a marker image, a course starting that day loads
 * its avatar into the cover through Glide, and any other event adds a small tinted dot. Clicks
 * reach onItemListener through CalendarViewHolder.
 */
package com.zenvivan.lettore.Adventure;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
				private List<AdventureModel> adventureModels = new ArrayList<>();
				private final UserModel mUser;
				/**
				 * month is the 1-based month value, compared against LocalDate.getMonthValue when
				 * marking today.
				 */
				private int month, year;
				private final Context context;
				private final ArrayList<String> daysOfMonth;
				private LocalDate todayLocalDate;
				private final OnItemListener onItemListener;
				public CalendarAdapter(Context context, ArrayList<String> daysOfMonth, int month, int year,
																							List<AdventureModel> adventureModels, OnItemListener onItemListener, UserModel mUser) {
								this.daysOfMonth = daysOfMonth; this.onItemListener = onItemListener; this.adventureModels = adventureModels;
								this.month = month; this.year = year; this.context = context; this.mUser = mUser;
								// Today is captured once, so a grid kept on screen past midnight
								// keeps marking the earlier day.
								todayLocalDate = LocalDate.now();
				}
				@NonNull
				@Override
				public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
								LayoutInflater inflater = LayoutInflater.from(parent.getContext());
								View view = inflater.inflate(com.zenvivan.calendar.R.layout.calendar_cell, parent, false);
								// RecyclerView's own LayoutParams extend MarginLayoutParams, so
								// the cast holds for views inflated with this parent.
								ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
								float sideMarginDp = 3;
								float verticalMarginDp = 2;
								// The integer overload truncates, e.g. 3dp at density 2.75 gives
								// 8.25, so 8px.
								int sideMarginPx = dpToPx((int) sideMarginDp);
								int verticalMarginPx = dpToPx((int) verticalMarginDp);
								params.setMargins(sideMarginPx, verticalMarginPx, sideMarginPx, verticalMarginPx);
								return new CalendarViewHolder(view, onItemListener);
				}

				@Override
				public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
								holder.datOfMonth.setText(daysOfMonth.get(position));
								// Padding cells map to day 0. That never equals a real day of the
								// month, so they skip both the today tint and the filtering.
								int numDay = !Objects.equals(daysOfMonth.get(position), "") ? Integer.parseInt(daysOfMonth.get(position)): 0;
								if(this.month == todayLocalDate.getMonthValue() && this.year == todayLocalDate.getYear()
												&& numDay == todayLocalDate.getDayOfMonth()) {
												// The peach tint is set only on today's cell.
												holder.layout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFD8C2")));
								}
								List<AdventureModel> adventures = new ArrayList<>();
								// The cover shows only when one of the day's events starts a course.
								holder.coverImg.setVisibility(View.GONE);
								if(numDay != 0) {
												// The adventures list stays empty for padding cells,
												// so the decoration block below is skipped for them.
												adventures = AdventureModel.filterByDate(adventureModels, numDay, this.month, this.year);
								}
								if(!adventures.isEmpty()) {
												// At most five events are shown per day cell
												for(int i=0; i<adventures.size() && i<=4; i++) {
																if(adventures.get(i).isSoloEvent()) {
																				holder.specialEventImg.setVisibility(View.VISIBLE);
																} else {
																				if(adventures.get(i).getIsStartCourseToday()) {
																								holder.coverImg.setVisibility(View.VISIBLE);
																								// The bitmap is loaded into a CustomTarget and shown
																								// in coverImg only when onResourceReady fires.
																								// onLoadCleared leaves the last image in place.
																								Glide.with(holder.itemView.getContext())
																																.asBitmap()
																																.load(adventures.get(i).getAvatarUrl())
																																.error(R.drawable.error)
																																.into(new CustomTarget<Bitmap>() {
																																				@Override
																																				public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
																																								holder.coverImg.setImageBitmap(resource);
																																				}

																																				@Override
																																				public void onLoadCleared(@Nullable Drawable placeholder) {
																																				}
																																});
																				} else {
																								// Each remaining event adds one more 10dp dot to the
																								// cell's gridLayout, tinted by the same hue rule as
																								// the day list.
																								LinearLayout adventureLayout = getAdventureLayout(adventures.get(i).getColor_h(), adventures.get(i).isIs_my());
																								holder.gridLayout.addView(adventureLayout);
																				}
																}
												}
								}
				}
				@Override
				public int getItemCount() {
					return daysOfMonth.size();
				}
				/**
				 * Uses the system display metrics and truncates toward zero.
				 */
				private int dpToPx(int dp) {
								return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
				}
				/**
				 * Uses the given context's metrics and rounds to nearest, e.g. 3.797dp at density
				 * 3 is 11.391, so 11px.
				 */
				public int dpToPx(Context context, float dp) {
								float density = context.getResources().getDisplayMetrics().density;
								return Math.round(dp * density);
				}
				/**
				 * Builds a 10x10dp rounded dot with right and bottom margins of 3.797dp, which
				 * spaces the dots within the cell.
				 */
				private LinearLayout getAdventureLayout(double hueColor, boolean isOnlyMy) {
								LinearLayout layout = new LinearLayout(this.context);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(context, 10), dpToPx(context, 10));
								params.setMargins(0, 0, dpToPx(context, 3.797F), dpToPx(context, 3.797F));
								layout.setLayoutParams(params);
								// The drawable comes from the com.zenvivan.calendar R class, not
								// the app's own R.
								layout.setBackground(ContextCompat.getDrawable(context, com.zenvivan.calendar.R.drawable.rounded_adventure_layout));
								// The saturation and value arguments are 100, as in
								// AdventureAdapter, so dots and rows match for the same event.
								layout.setBackgroundTintList(ColorStateList.valueOf(Color.HSVToColor(new float[] {isOnlyMy ? 129 : (float)hueColor, 100, 100})));
								return layout;
				}
				/**
				 * Receives the adapter position and the cell's day number, where 0 stands for a
				 * padding cell.
				 */
				public  interface OnItemListener {
								void onItemClick(int position, int day);
				}
}
