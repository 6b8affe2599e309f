/*
 * Serves a horizontally pageable range of 1000 month pages, where page 500 is the month of
 * currentDate. Every page receives the same event list, user, action callback and only-my flag,
 * and its holder draws one month from them. updateData swaps those shared values and rebinds all
 * pages.
 */
package com.zenvivan.lettore.Adventure;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Interface.IActionInCalendarForAdventure;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CalendarPagerAdapter extends RecyclerView.Adapter<CalendarPagerViewHolder> {
				private LocalDate currentDate;
				private List<AdventureModel> adventures;
				private UserModel mUser;
				private IActionInCalendarForAdventure actionCalendar;
				private boolean isLoadOnlyMy;
				
				public CalendarPagerAdapter(LocalDate currentDate, List<AdventureModel> adventures, 
																						UserModel mUser, IActionInCalendarForAdventure actionsCalendar, boolean isLoadOnlyMy){
								this.currentDate = currentDate;
								this.adventures = adventures;
								this.mUser = mUser;
								this.actionCalendar = actionsCalendar;
								this.isLoadOnlyMy = isLoadOnlyMy;
				}
				
				@Override
				public CalendarPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
							 View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_calendar_page, parent, false);
								return new CalendarPagerViewHolder(view);
				}
				
				@Override
				public void onBindViewHolder(CalendarPagerViewHolder holder, int position) {
								// Page 500 is the current month
								holder.bind(currentDate.plusMonths(position - 500), adventures, mUser, actionCalendar, isLoadOnlyMy);
				}
				
				@Override
				public int getItemCount() {
									// A fixed count gives roughly 41 years of months on either
									// side of page 500.
									return 1000;
				}
				
				@SuppressLint("NotifyDataSetChanged")
				public void updateData(List<AdventureModel> newAdventures, UserModel newUser, boolean newIsOnlyMy) {
								this.mUser = newUser;
								// The pages read a new list holding the same elements, so the list
								// object passed in is not kept.
								this.adventures = new ArrayList<>();
								this.adventures.addAll(newAdventures);
								this.isLoadOnlyMy = newIsOnlyMy;
								// Every page rebinds, so each visible month redraws with the new
								// events and switch state.
								notifyDataSetChanged();
				}
}
