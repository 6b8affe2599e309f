/*
 * Confirms and performs deletion of the user's account. Continue shows a loading overlay and a
 * confirmation dialog. Confirming sends an authenticated DELETE through OkHttpBridge, and the JSON
 * reply is checked for "ok". On success, its "purge_at" time is formatted in Moscow time and
 * passed as the "lastData" extra to FeedbackAfterDestroyAccountActivity. Any failure hides the
 * overlay and shows a toast. The network callbacks hop to the main thread with runOnUiThread
 * before touching views.
 */
package com.zenvivan.lettore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.databinding.ActivityStartDestroyAccountBinding;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class StartDestroyAccountActivity extends AppCompatActivity {
				private ActivityStartDestroyAccountBinding binding;

				@Override
				protected void onCreate(Bundle savedInstanceState) {
								super.onCreate(savedInstanceState);
								binding = ActivityStartDestroyAccountBinding.inflate(getLayoutInflater());
								setContentView(binding.getRoot());
								binding.cancelButton.setOnClickListener(v -> finish());
								binding.continueButton.setOnClickListener(v -> {
												// The overlay goes up before the dialog opens and
												// stays until an error or cancel hides it, or the
												// screen is left.
												isShowLoadingView(true);
												showAllert();
								});
				}

				private void showAllert() {
								AlertDialog.Builder builder = new AlertDialog.Builder(StartDestroyAccountActivity.this);
								// The positive button is labelled "Нет" and closes the screen. The
								// negative button, labelled "Да", runs the deletion.
								builder.setTitle("Подтвердите")
												.setMessage("Вы уверены что хотете удалить аккаунт")
												.setPositiveButton("Нет", (dialog, id) -> {dialog.dismiss(); finish();})
												// Back or a tap outside sends nothing, so the overlay goes.
												.setOnCancelListener(dialog -> isShowLoadingView(false))
												.setNegativeButton("Да", (dialog, id) -> {
																dialog.dismiss();
																// isSuccess and isError are called from the OkHttp
																// callback, so each one posts its view work to the
																// UI thread.
																sendAPIRequest(new ICallbackApiRequest() {
																				@Override
																				public void isSuccess(String data) {
																								runOnUiThread(() -> {
																												Intent intent = new Intent(StartDestroyAccountActivity.this,
																																FeedbackAfterDestroyAccountActivity.class);
																												// data is null when purge_at is absent or
																												// unparseable, in which case the feedback screen
																												// gets no extra.
																												if(data != null) {
																																intent.putExtra("lastData", data);
																												}
																												StartDestroyAccountActivity.this.startActivity(intent);
																												StartDestroyAccountActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
																								});
																				}
																				@Override
																				public void isError(String msg) {
																								runOnUiThread(() -> {
																												isShowLoadingView(false);
																												// msg may be an HTTP status code, the server's
																												// "error" field or an exception message. When it is
																												// null or empty, only the fixed text is shown.
																												StringBuilder builder = new StringBuilder("Что то пошло не по плану");
																												if(msg != null && !msg.isEmpty()) {
																																builder.append(": ").append(msg);
																												}
																												LToast.show(StartDestroyAccountActivity.this, builder.toString());
																								});
																				}
																});
												});
								builder.create().show();
				}



				private void isShowLoadingView(boolean isshow) {
								binding.loadingLayout.setVisibility(isshow ? View.VISIBLE: View.GONE);
				}

				/**
				 * Sends DELETE to api/users/destroy_me with the bearer token. Only a successful,
				 * non-empty response reaches parseJson. A non-success status or an empty body
				 * calls isError.
				 */
				private void sendAPIRequest(ICallbackApiRequest callbackApiRequest) {
								OkHttpBridge okHttpBridge = new OkHttpBridge();
								// The token is read from UsersParams.TOKEN each time a request is
								// built.
								String[][] headers = new String[][] {{"Authorization", "Bearer "+ UsersParams.TOKEN}};
								Callback callback = new Callback() {
												@Override
												public void onResponse(Call call, Response response) throws IOException {
																if(response.isSuccessful()) {
																				// The whole body is read as a string, and an empty
																				// successful body counts as an error.
																				String responseBody = response.body().string();
																				if(!responseBody.isEmpty()) {
																								parseJson(responseBody, callbackApiRequest);
																				} else callbackApiRequest.isError(null);
																} else callbackApiRequest.isError(String.valueOf(response.code()));
												}
												@Override
												public void onFailure(Call call, IOException e) {
																// Covers network failures and requests that never
																// received a response.
																callbackApiRequest.isError(e.getMessage());
												}
								};
								okHttpBridge.send(LettoreConst.urlAddr+LettoreConst.destroyUserAccaunt, "DELETE", headers, (String[][]) null, callback);
				}
				private void parseJson(String json, ICallbackApiRequest callbackApiRequest) {
								try {
												JSONObject root = new JSONObject(json);
												// A reply whose "ok" is not true did not delete the account.
												if(!root.optBoolean("ok", false)) { callbackApiRequest.isError(root.optString("error", null)); return; }
												// optString falls back to null, which parseData
												// turns into a null result.
												String jsonDate = root.optString("purge_at", null);
												callbackApiRequest.isSuccess(parseData(jsonDate));
								} catch(Exception e) {
												// Covers malformed JSON and any exception thrown
												// inside isSuccess itself.
												callbackApiRequest.isError(e.getMessage());
								}
				}
				/**
				 * Tries a strict offset timestamp first, then ISO_DATE_TIME, which also accepts a
				 * trailing zone id, and prints the result in Moscow time. An instant at 07:30 UTC
				 * prints as 10:30 followed by "по МСК".
				 */
				private String parseData(String data) {
								Date date = null;
								if(data == null) { return null; }
								try {
												OffsetDateTime odt = OffsetDateTime.parse(data, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
												date =  Date.from(odt.toInstant());
								} catch(DateTimeException e) {
												try {
																OffsetDateTime odt = OffsetDateTime.parse(data, DateTimeFormatter.ISO_DATE_TIME);
																date =  Date.from(odt.toInstant());
												} catch(DateTimeException _e) {
												}
								}
								// Null means both parses failed, which the caller treats the same
								// as a missing purge time.
								if(date == null) return null;
								SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("ru", "RU"));
								format.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
								return format.format(date)+" по МСК";
				}
				/**
				 * Carries either the formatted purge time or an error text back from the request
				 * chain.
				 */
				private interface ICallbackApiRequest {
								void isSuccess(String lastData);
								void isError(String answerError);
				}
}
