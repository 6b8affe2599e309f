/*
 * Binds each event in one day's list to an adventure_item row: its time span in local time, its
 * title and a hue-tinted icon. Start and end go through TimeZoneParse.parseToLocal and are
 * formatted as hours and minutes. Solo events take a fixed hue of 52 on both the icon and the info
 * board. Other events take hue 129 when isIs_my is set and their own color_h otherwise. This is
 * the same hue rule that CalendarAdapter uses for its day dots.
 */
package com.zenvivan.lettore.Adventure;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.TimeZoneParse;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class AdventureAdapter extends RecyclerView.Adapter<AdventureViewHolder> {
				private List<AdventureModel> adventureModels = new ArrayList<>();
				private final UserModel mUser;
				public AdventureAdapter(List<AdventureModel> adventureModels, UserModel mUser) {
								this.adventureModels = adventureModels;
								this.mUser = mUser;
				}

				@NonNull
				@Override
				public AdventureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
								LayoutInflater inflater = LayoutInflater.from(parent.getContext());
								View view = inflater.inflate(com.zenvivan.calendar.R.layout.adventure_item, parent, false);
								return new AdventureViewHolder(view);
				}

				@Override
				public void onBindViewHolder(@NonNull AdventureViewHolder holder, int position) {
							AdventureModel adventureModel = adventureModels.get(position);
							// Pattern "HH:mm" gives a 24-hour span such as "09:05 - 17:30", with
							// no date part.
							DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
							// Logs the start time as stored, before the local-time conversion used
							// for the row text.
							Log.d("Lettore-LOG", adventureModel.getStart_time().format(formatter));
							String timeAdventure = TimeZoneParse.parseToLocal(adventureModel.getStart_time()).format(formatter)
											+" - "+TimeZoneParse.parseToLocal(adventureModel.getEnd_time()).format(formatter);
							ColorStateList colorStateList;
							if(adventureModel.isSoloEvent()) {
										// Solo events ignore both the user flag and color_h, so
										// every solo row shows the same hue.
										colorStateList = ColorStateList.valueOf(Color.HSVToColor(new float[] {52, 100, 100}));
							} else {
							// isIs_my takes priority over color_h, so the user's own events all
							// share hue 129 whatever colour the event carries.
							colorStateList = ColorStateList.valueOf(Color.HSVToColor(new float[] {adventureModel.isIs_my() ? 129 : (float) adventureModel.getColor_h(), 100, 100}));
										}

							holder.timeAdventure.setText(timeAdventure);
							holder.nameAdventure.setText(adventureModel.getTitle());
							holder.iconAdventure.setBackgroundTintList(colorStateList);
							// Only solo events tint the info board as well as the icon; a recycled
							// holder drops the tint of the solo event it showed before.
							if(adventureModel.isSoloEvent()) {
										holder.boardInfo.setBackgroundTintList(colorStateList);
							} else {
										holder.boardInfo.setBackgroundTintList(null);
							}
				}

				@Override
				public int getItemCount() {
								return adventureModels.size();
				}
}
