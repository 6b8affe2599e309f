/*
 * Shows one month page. It holds a 7-column grid of CalendarAdapter cells, a month title, and a
 * panel that lists a chosen day's events with AdventureAdapter. bind sets the date, events, user
 * and callback that the click handlers read, so it must run before any cell is tapped. The holder
 * is itself the grid's OnItemListener. A tapped day is filtered from mAdventures and shown in
 * adventuresRV, and tapping a row there hands that event to openAdventure. The only-my switch and
 * the back-to-today button forward straight to IActionInCalendarForAdventure.
 */
package com.zenvivan.lettore.Adventure;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Interface.IActionInCalendarForAdventure;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.RecyclerItemClickListener;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalendarPagerViewHolder extends RecyclerView.ViewHolder implements  CalendarAdapter.OnItemListener {
				private TextView selectedDay;
				private Button resetTuday;
				private RecyclerView calendarRV, adventuresRV;
				private TextView month_name;
				private LinearLayout listEventsEmpty, listAdentures;
				private SwitchCompat only_my;
				private LocalDate mDate;
				private UserModel mUserModel;
				/**
				 * This holder's own copy of the events, emptied and refilled on each bind, which
				 * the day filter reads.
				 */
				private List<AdventureModel> mAdventures = new ArrayList<>();
				/**
				 * Kept as a field so the row click handler indexes the same list that the day's
				 * adapter displays.
				 */
				List<AdventureModel> selectDayAdventures;
				private IActionInCalendarForAdventure mActionCalendarAdventure;
				private boolean isLoadOnlyMy;
				public CalendarPagerViewHolder(View itemList) {
								super(itemList); 
								calendarRV = itemList.findViewById(R.id.calendarRV);
								selectedDay = itemList.findViewById(R.id.selectedDay);
								month_name = itemList.findViewById(R.id.month_name);
								listEventsEmpty = itemList.findViewById(R.id.listEventsEmpty);
								listAdentures = itemList.findViewById(R.id.listAdentures);
								adventuresRV = itemList.findViewById(R.id.adventuresRV);
								only_my = itemList.findViewById(R.id.only_my);
								resetTuday = itemList.findViewById(R.id.reset_today);
				}
				
				public void bind(LocalDate date, List<AdventureModel> mAdventures, UserModel mUserModel, 
																							IActionInCalendarForAdventure actionsCalendar, boolean isLoadOnlyMy) {
								this.isLoadOnlyMy = isLoadOnlyMy;
								only_my.setChecked(isLoadOnlyMy);
								mActionCalendarAdventure = actionsCalendar;
								ArrayList<String> daysInMonth = daysInMonthArray(date);
								// The list is cleared before refilling, so binding a month twice
								// does not duplicate events.
								if(this.mAdventures.size() > 0) {
												this.mAdventures.clear();
								}
								this.mAdventures.addAll(mAdventures);
								// A holder recycled for another month drops the day chosen on
								// the earlier one, as the layout shows it at first.
								if(!date.equals(mDate)) {
												selectedDay.setText("Выберите день");
												listAdentures.setVisibility(View.GONE); listEventsEmpty.setVisibility(View.GONE);
								}
								mDate = date; this.mUserModel = mUserModel;
								LocalDate currentDate = LocalDate.now();
								DateTimeFormatter dateTimeFormatter;
								// The year appears only for months outside the current year.
								// "LLLL" is the standalone month name in Russian.
								if(mDate.getYear() != currentDate.getYear()) {
												dateTimeFormatter = DateTimeFormatter.ofPattern("LLLL yyyy", new Locale("ru"));
								} else {
												dateTimeFormatter = DateTimeFormatter.ofPattern("LLLL", new Locale("ru"));
								}
								// The back-to-today button is hidden on the current month, where
								// it would have nothing to do.
								if(this.mDate.getMonth() == currentDate.getMonth() && this.mDate.getYear() == currentDate.getYear()) {
												resetTuday.setEnabled(false); resetTuday.setVisibility(View.GONE);
								} else {
												resetTuday.setEnabled(true); resetTuday.setVisibility(View.VISIBLE);
								}
								month_name.setText(mDate.format(dateTimeFormatter));
								// Inside bind, mAdventures is the parameter, so the grid receives
								// the list passed in rather than this holder's copy.
								CalendarAdapter adapter = new CalendarAdapter(itemView.getContext(), daysInMonth, date.getMonthValue(),
																date.getYear(), mAdventures, this, mUserModel);
								// Seven columns line up with the Monday-first padding built by
								// daysInMonthArray.
								GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 7);
								calendarRV.setLayoutManager(gridLayoutManager);
								calendarRV.setAdapter(adapter);
								only_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
												@Override
												public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
																// The callback receives the page's month along with
																// the new switch state.
																mActionCalendarAdventure.GetOnlyMyCourse(mDate, isChecked);
												}
								});
								resetTuday.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
																mActionCalendarAdventure.ReturnToday();
												}
								});
				}
				/**
				 * The pattern uses the device's default locale, unlike the Russian month title
				 * above.
				 */
				private String monthYearFromDate(LocalDate date) { return date.format(DateTimeFormatter.ofPattern("MMMM yyyy")); }
				// Builds the grid cells of a month: empty strings pad the weeks before the first and after the last day
				private ArrayList<String> daysInMonthArray(LocalDate date) {
								ArrayList<String> daysInMonthArray = new ArrayList<>();
								YearMonth yearMonth = YearMonth.from(date);
								int daysInMonth = yearMonth.lengthOfMonth();
								LocalDate firstOfMonth = date.withDayOfMonth(1);
								int dayOfWeek = firstOfMonth.getDayOfWeek().getValue();
								// getValue is ISO, so Monday is 1 and Sunday is 7, and starting at
								// 2 adds dayOfWeek-1 blanks. Take a 31-day month starting on a
								// Wednesday (3). Indices 2 and 3 are blanks, index 4 gives "1",
								// index 34 gives "31", and index 35 breaks.
								for(int i=2; i<=42; i++) {
												if(i<=dayOfWeek) {
																daysInMonthArray.add("");
												} else if (i>daysInMonth+dayOfWeek){
																break;
												} else {
																daysInMonthArray.add(String.valueOf(i-dayOfWeek));
												}
								}
								// After the last day, 7 minus its weekday blanks follow. A month
								// ending on a Friday (5) gets two, so every row is full.
								int _endDayOfWeek = date.withDayOfMonth(daysInMonth).getDayOfWeek().getValue();
								if(_endDayOfWeek != 7) {
												for(int j=_endDayOfWeek; j<7; j++) {
																daysInMonthArray.add("");
												}
								}
								return daysInMonthArray;
				}
				@Override
				public void onItemClick(int position, int day) {
								// Day 0 comes from padding cells, which have no events, so the tap
								// is ignored.
								if(day == 0) return;
								ShowAdventuresInSelectedDays(day);
								
				}
				private void ShowAdventuresInSelectedDays(int day) {
								selectDayAdventures = new ArrayList<>();
								// Filters this holder's copy of the events for the tapped day of
								// the shown month and year.
								selectDayAdventures = AdventureModel.filterByDate(mAdventures, day, mDate.getMonthValue(), mDate.getYear());
								// The header pairs the day number with the month and year, e.g. "5
								// March 2024" under an English default locale.
								selectedDay.setText(day+" "+monthYearFromDate(mDate));
								if(selectDayAdventures.isEmpty()) {
												listAdentures.setVisibility(View.GONE);
												listEventsEmpty.setVisibility(View.VISIBLE);
								} else {
												listAdentures.setVisibility(View.VISIBLE);
												listEventsEmpty.setVisibility(View.GONE);
												// A new layout manager and adapter are set on each
												// tap, replacing the previously selected day's list.
												adventuresRV.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
												AdventureAdapter adventureAdapter = new AdventureAdapter(selectDayAdventures, mUserModel);
												adventuresRV.setAdapter(adventureAdapter);
												adventuresRV.addOnItemTouchListener(new RecyclerItemClickListener(itemView.getContext(), adventuresRV,
																new RecyclerItemClickListener.OnItemClickListener() {
																			@Override public void onItemClick(View view, int position) {
																							// position indexes selectDayAdventures, which is the
																							// same list given to the adapter above.
																							mActionCalendarAdventure.openAdventure(selectDayAdventures.get(position));
																			}
																			
																			@Override public void onLongItemClick(View view, int position) { }
																}));
								}
				}
}
