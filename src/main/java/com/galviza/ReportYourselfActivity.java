/*
 * Collects and submits an incident report in a chained flow: the user picks a card, then a
 * hospital fetched for that card, then a doctor fetched for that hospital, plus a past date, an
 * urgency and a category. Every server call goes through GetDataAsyncTask with a type tag and the
 * "com.emedilinqe.reportyourself" action. Results come back as broadcasts on that action, which
 * reportyourselfReceiver hands to getAsyncResult; it routes each one by its tag to a parser that
 * refills a list and its parallel label array. Dialog callbacks keep the chosen ids in string
 * fields, and the submit handler reads them. The receiver is registered before the first request
 * is sent, so the first cards reply is not lost.
 */
package com.galviza;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galviza.dto.CardsListData;
import com.galviza.dto.CardsResponse;
import com.galviza.dto.DoctorsListData;
import com.galviza.dto.DoctorsResponse;
import com.galviza.dto.HospitalsListData;
import com.galviza.dto.HospitalsResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.ConnectionDetector;
import com.galviza.utils.MethodUtils;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.galviza.utils.TimeUtils;
import com.google.gson.Gson;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportYourselfActivity extends AppCompatActivity implements StringUtils {

	RelativeLayout view_cards, view_hospitals, view_doctors, view_incident_date;
	EditText ed_s_card, ed_s_hospital, ed_s_doctor, ed_s_incident_date,
			ed_s_incident_brief, ed_s_incident_details;
	RadioGroup rg_s_urgency_type, rg_catagory_type;
	RadioButton rb_s_sos, rb_s_urgent, rb_s_normal, rb_s_inpatient,
			rb_s_outpatient;
	Button bt_submit, bt_reset;

	CardsResponse requestCards;
	HospitalsResponse requestHospitals;
	DoctorsResponse requestDoctors;

	/**
	 * pid is read from shared preferences in onCreate and falls back to "0". urgency_status and
	 * category_status start at "1", the codes the SOS and inpatient buttons write. The three
	 * *_id_status fields stay empty until a picker dialog confirms a choice, and the hospital and
	 * doctor handlers treat an empty value as "not chosen yet".
	 */
	String pid, urgency_status = "1", category_status = "1", card_id_status = "",
			hospital_id_status = "", doctor_id_status = "";

	/**
	 * The multi_* arrays hold display labels in the same order as cardList, hospitalList and
	 * doctorList, so the index a dialog returns points into both. They stay null until the first
	 * matching response is parsed. organization_list fills the multi-choice "Send To" dialog shown
	 * on submit.
	 */
	String multi_cards[], multi_hospitals[], multi_doctors[],
			organization_list[] = { "Insurance Company", "Doctor", "Hospital",
					"Ambulance", "Next of Kin" };

	/**
	 * The response parsers clear and refill these lists. A non-empty list makes a click open the
	 * picker dialog, while an empty list makes the click request the data instead.
	 */
	List<CardsListData> cardList = new ArrayList<>();
	List<HospitalsListData> hospitalList = new ArrayList<>();
	List<DoctorsListData> doctorList = new ArrayList<>();
	Context mContext;

	/**
	 * showViews and onResume both register the receiver, and this flag stops the second
	 * registration. Only onDestroy unregisters it and resets the flag.
	 */
	boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		bt_submit = (Button) findViewById(R.id.bt_submit);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setTitle("Report Incident");

		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		// Must run before showViews, which writes into the date field and attaches listeners to
		// these widgets; they would still be null otherwise.
		initItWidgets();

		mContext = getApplicationContext();

		// init has to come before getString so the preference store is ready when pid is read.
		SharedPreferencesMedilinque.init(mContext);
		pid = SharedPreferencesMedilinque.getString("pId", "0");

		// Registers the receiver before the cards request below, so the broadcast carrying the
		// card list has a listener.
		showViews();

		// The first cards request; its reply reaches getCardsResponse and fills cardList and
		// multi_cards.
		if (new ConnectionDetector().isOnline()) {

			new GetDataAsyncTask(
					"cards",
					"com.emedilinqe.reportyourself")
					.execute(pid);

		} else {

			ShowLogToast
					.ShowToast(
							mContext,
							" Could not connect to Internet..\nPlease Check your network connectivity",
							Toast.LENGTH_SHORT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's home arrow behaves like the back key, which finishes this activity.
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called once, from showViews. The card, hospital and doctor pickers share one pattern: if the
	 * list is loaded, a single-choice dialog opens; if not, the list is requested, and a later
	 * click then shows it.
	 */
	void onClicks() {

		// Button action listener
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The report can only be sent once validation passes and the device is online;
				// only then does the "Send To" dialog open.
				if (validateReportSelfData()) {

					if (new ConnectionDetector().isOnline()) {

						final boolean isLightTheme = ThemeManager
								.getInstance().getCurrentTheme() == 0;

						Dialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(
								isLightTheme ? R.style.SimpleDialogLight
										: R.style.SimpleDialog) {

							@Override
							public void onPositiveActionClicked(
									DialogFragment fragment) {

								// getSelectedValues returns null when no organization is ticked,
								// and in that case no request is sent.
								CharSequence[] selectedValues = getSelectedValues();

								if (selectedValues == null)
									Toast.makeText(
											getApplicationContext(),
											"You have selected nothing.",
											Toast.LENGTH_SHORT).show();
								else {

									String u_incident_date = ed_s_incident_date
											.getText().toString().trim();

									String u_incident_brief = ed_s_incident_brief
											.getText().toString().trim();
									String u_incident_details = ed_s_incident_details
											.getText().toString().trim();

									if (new ConnectionDetector().isOnline()) {

										// Argument order is pid, card, hospital, doctor, date,
										// brief, details, urgency, category. The doctor id can
										// still be empty because validation does not require a
										// doctor. The reply returns tagged "reportself" and leads
										// to the confirmation dialog.
										new GetDataAsyncTask(
												"reportself",
												"com.emedilinqe.reportyourself")
												.execute(
														pid,
														card_id_status,
														hospital_id_status,
														doctor_id_status,
														u_incident_date,
														u_incident_brief,
														u_incident_details,
														urgency_status,
														category_status);

									} else {

										ShowLogToast
												.ShowToast(
														mContext,
														" Could not connect to Internet..\nPlease Check your network connectivity",
														Toast.LENGTH_SHORT);
									}
								}

								// Called in both branches, so the dialog closes the same way
								// whether or not anything was ticked.
								super.onPositiveActionClicked(fragment);
							}

							@Override
							public void onNegativeActionClicked(
									DialogFragment fragment) {

								super.onNegativeActionClicked(fragment);
							}
						};

						((SimpleDialog.Builder) simpleDialogBuilder)
								.multiChoiceItems(organization_list, 0)
								.title("Send To:").positiveAction("OK")
								.negativeAction("CANCEL");

						// The second argument to multiChoiceItems pre-selects index 0, so the
						// first organization starts ticked.
						DialogFragment fragment = DialogFragment
								.newInstance(simpleDialogBuilder);
						fragment.show(getSupportFragmentManager(), null);
					}
				}
			}
		});

		// Cards
		view_cards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cardList.size() > 0) {

					final boolean isLightTheme = ThemeManager.getInstance()
							.getCurrentTheme() == 0;

					Dialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(
							isLightTheme ? R.style.SimpleDialogLight
									: R.style.SimpleDialog) {

						@Override
						public void onPositiveActionClicked(
								DialogFragment fragment) {

							CharSequence[] selectedValues = getSelectedValues();

							if (selectedValues == null) {

								Toast.makeText(getApplicationContext(),
										"You have selected nothing.",
										Toast.LENGTH_SHORT).show();

								// Clearing the field makes validation reject submit until a card
								// is chosen again.
								ed_s_card.setText("");

							} else {

								ed_s_card.setText(getSelectedValue());

								// getSelectedIndex lines up with cardList because multi_cards was
								// built in the same order. For example, picking the second label
								// gives index 1, and cardList.get(1).getCardId() becomes
								// card_id_status.
								Log.d("succ", cardList
										.get(getSelectedIndex()).getCardId());

								card_id_status = cardList.get(getSelectedIndex())
										.getCardId();

								if (new ConnectionDetector().isOnline()) {

									// A confirmed card triggers the hospital request for that
									// card, and its reply replaces hospitalList and
									// multi_hospitals.
									new GetDataAsyncTask(
											"hospitals",
											"com.emedilinqe.reportyourself")
											.execute(card_id_status);

								} else {

									ShowLogToast
											.ShowToast(
													mContext,
													" Could not connect to Internet..\nPlease Check your network connectivity",
													Toast.LENGTH_SHORT);
								}
							}
							super.onPositiveActionClicked(fragment);
						}

						@Override
						public void onNegativeActionClicked(
								DialogFragment fragment) {

							super.onNegativeActionClicked(fragment);
						}
					};

					((SimpleDialog.Builder) simpleDialogBuilder).items(
							multi_cards, 0).title("Select Card")
							.positiveAction("OK").negativeAction("CANCEL");

					DialogFragment fragment = DialogFragment
							.newInstance(simpleDialogBuilder);
					fragment.show(getSupportFragmentManager(), null);

				} else {

					// With no cards loaded yet, the click sends the cards request again instead of
					// opening the dialog.
					if (new ConnectionDetector().isOnline()) {

						new GetDataAsyncTask(
								"cards",
								"com.emedilinqe.reportyourself")
								.execute(pid);

					} else {

						ShowLogToast
								.ShowToast(
										mContext,
										" Could not connect to Internet..\nPlease Check your network connectivity",
										Toast.LENGTH_SHORT);
					}
				}
			}
		});

		// Hospitals
		view_hospitals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (hospitalList.size() > 0) {

					final boolean isLightTheme = ThemeManager.getInstance()
							.getCurrentTheme() == 0;

					Dialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(
							isLightTheme ? R.style.SimpleDialogLight
									: R.style.SimpleDialog) {

						@Override
						public void onPositiveActionClicked(
								DialogFragment fragment) {

							CharSequence[] selectedValues = getSelectedValues();

							if (selectedValues == null) {

								Toast.makeText(getApplicationContext(),
										"You have selected nothing.",
										Toast.LENGTH_SHORT).show();
								ed_s_hospital.setText("");
							} else {

								ed_s_hospital.setText(getSelectedValue());

								// Uses the same parallel-index lookup as the cards dialog, this
								// time into hospitalList.
								hospital_id_status = hospitalList
										.get(getSelectedIndex()).getHospitalId();

								if (new ConnectionDetector().isOnline()) {

									// A confirmed hospital triggers the doctor request, and the
									// reply replaces doctorList and multi_doctors.
									new GetDataAsyncTask(
											"getdoctors",
											"com.emedilinqe.reportyourself")
											.execute(hospital_id_status);

								} else {

									ShowLogToast
											.ShowToast(
													mContext,
													" Could not connect to Internet..\nPlease Check your network connectivity",
													Toast.LENGTH_SHORT);
								}
							}
							super.onPositiveActionClicked(fragment);
						}

						@Override
						public void onNegativeActionClicked(
								DialogFragment fragment) {

							super.onNegativeActionClicked(fragment);
						}
					};

					((SimpleDialog.Builder) simpleDialogBuilder).items(
							multi_hospitals, 0).title("Select Hospital")
							.positiveAction("OK").negativeAction("CANCEL");

					DialogFragment fragment = DialogFragment
							.newInstance(simpleDialogBuilder);
					fragment.show(getSupportFragmentManager(), null);

				} else {

					// An empty card id means no card was confirmed yet, so there is no hospital
					// list to request. Otherwise the hospitals for the current card are fetched
					// again.
					if (card_id_status.equals(""))
						ShowLogToast.ShowToast(mContext,
								"Please select a card first",
								Toast.LENGTH_LONG);
					else {

						new GetDataAsyncTask(
								"hospitals",
								"com.emedilinqe.reportyourself")
								.execute(card_id_status);

					}
				}
			}
		});

		// Doctors
		view_doctors.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (doctorList.size() > 0) {

					final boolean isLightTheme = ThemeManager.getInstance()
							.getCurrentTheme() == 0;

					Dialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(
							isLightTheme ? R.style.SimpleDialogLight
									: R.style.SimpleDialog) {

						@Override
						public void onPositiveActionClicked(
								DialogFragment fragment) {

							CharSequence[] selectedValues = getSelectedValues();

							if (selectedValues == null) {

								Toast.makeText(getApplicationContext(),
										"You have selected nothing.",
										Toast.LENGTH_SHORT).show();

								ed_s_doctor.setText("");

							} else {

								ed_s_doctor.setText(getSelectedValue());

								// The doctor choice ends the chain and sends no further request;
								// its id is only read by submit.
								doctor_id_status = doctorList.get(
										getSelectedIndex()).getDoctorId();
							}
							super.onPositiveActionClicked(fragment);
						}

						@Override
						public void onNegativeActionClicked(
								DialogFragment fragment) {

							super.onNegativeActionClicked(fragment);
						}
					};

					((SimpleDialog.Builder) simpleDialogBuilder).items(
							multi_doctors, 0).title("Select Doctor")
							.positiveAction("OK").negativeAction("CANCEL");

					DialogFragment fragment = DialogFragment
							.newInstance(simpleDialogBuilder);
					fragment.show(getSupportFragmentManager(), null);

				}else{

					// Like the hospital picker, doctors can only be fetched once a hospital id
					// exists.
					if (hospital_id_status.equals(""))
						ShowLogToast.ShowToast(mContext,
								"Please select a hospital first",
								Toast.LENGTH_LONG);
					else {

						new GetDataAsyncTask(
								"getdoctors",
								"com.emedilinqe.reportyourself")
								.execute(hospital_id_status);

					}
				}
			}
		});

		// Incident Date
		view_incident_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final boolean isLightTheme = ThemeManager.getInstance()
						.getCurrentTheme() == 0;

				// The range passed to dateRange limits picking to dates from 1 Jan 1901 through
				// today, and the after-now check in the callback is a second guard against future
				// dates.
				Dialog.Builder dialogBuilder = new DatePickerDialog.Builder(
						isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light
								: R.style.Material_App_Dialog_DatePicker) {

					@Override
					public void onPositiveActionClicked(
							DialogFragment fragment) {

						DatePickerDialog dialog = ((DatePickerDialog) fragment
								.getDialog());

						long selected_date = dialog.getDate();
						// getDate gives epoch milliseconds, which MethodUtils turns into the
						// display text written to the field.
						String selected_date_text = MethodUtils
								.convertMilliSecondsToStringDate(selected_date);

						Date sd = dialog.getCalendar().getTime();

						// A picked moment later than now is refused. For example, choosing
						// tomorrow makes after(new Date()) true, so a message is shown and the
						// field falls back to today's date.
						if (sd.after(new Date())) {

							showNoDataSelectedDialog("Please select a valid Date!");
							ed_s_incident_date.setText(TimeUtils
									.currentDate());

							super.onPositiveActionClicked(fragment);

						} else {

							ed_s_incident_date.setText("" + selected_date_text);
							super.onPositiveActionClicked(fragment);
						}
					}

					@Override
					public void onNegativeActionClicked(DialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}

				}.dateRange(1, 1, 1901, TimeUtils.getCurrentDate(),
						TimeUtils.getCurrentMonth(), TimeUtils.getCurrentYear());

				dialogBuilder.positiveAction("OK").negativeAction("CANCEL");

				DialogFragment fragment = DialogFragment
						.newInstance(dialogBuilder);
				fragment.show(getSupportFragmentManager(), null);
			}
		});

		// Reset Button
		bt_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the fields listed in clearEditText are emptied. The doctor field, the date,
				// the stored ids and the radio choices keep their values.
				clearEditText();
			}
		});

		// Incident radio buttons
		rb_s_sos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each urgency button unchecks the other two by hand and stores its code: SOS "1",
				// urgent "2", normal "3". urgency_status is what the submit request sends.
				rb_s_urgent.setChecked(false);
				rb_s_normal.setChecked(false);

				urgency_status = "1";
			}
		});

		rb_s_urgent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rb_s_sos.setChecked(false);
				rb_s_normal.setChecked(false);

				urgency_status = "2";
			}
		});

		rb_s_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rb_s_sos.setChecked(false);
				rb_s_urgent.setChecked(false);

				urgency_status = "3";
			}
		});

		// Admit type radio buttons
		rb_s_inpatient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The two admit-type buttons uncheck each other and store category_status:
				// inpatient "1", outpatient "2".
				rb_s_outpatient.setChecked(false);

				category_status = "1";
			}
		});

		rb_s_outpatient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rb_s_inpatient.setChecked(false);

				category_status = "2";
			}
		});
	}

	/**
	 * The receiver is registered with Manifest.permission.ASYNC_RESULT as the required permission,
	 * so only broadcasters holding it are delivered. The date field starts at today, and then all
	 * listeners are attached.
	 */
	void showViews() {

		registerReceiver(reportyourselfReceiver, new IntentFilter(
				"com.emedilinqe.reportyourself"), Manifest.permission.ASYNC_RESULT, null);
		receiverRegistered = true;

		ed_s_incident_date.setText(TimeUtils.currentDate());

		onClicks();
	}

	/**
	 * Empties the card, hospital, brief and details fields; the ids behind the card and hospital
	 * fields are left as they were.
	 */
	private void clearEditText() {

		ed_s_card.setText("");
		ed_s_hospital.setText("");
		ed_s_incident_brief.setText("");
		ed_s_incident_details.setText("");
	}

	/**
	 * Checks the fields in order and toasts only the first empty one. Only the card text is
	 * trimmed before its emptiness check, and the doctor field is not checked at all.
	 */
	private boolean validateReportSelfData() {

		boolean is_correct = false;

		if (ed_s_card.getText().toString().trim().isEmpty()) {

			ShowLogToast.ShowToast(getApplicationContext(),
					"Please Select Card", Toast.LENGTH_SHORT);
		} else if (ed_s_hospital.getText().toString().isEmpty()) {

			ShowLogToast.ShowToast(getApplicationContext(),
					"Please Select Hospital", Toast.LENGTH_SHORT);
		} else if (ed_s_incident_date.getText().toString().isEmpty()) {

			ShowLogToast.ShowToast(getApplicationContext(),
					"Please Enter Incident Date", Toast.LENGTH_SHORT);
		} else if (ed_s_incident_brief.getText().toString().isEmpty()) {

			ShowLogToast.ShowToast(getApplicationContext(),
					"Please Enter Incident Brief", Toast.LENGTH_SHORT);
		} else if (ed_s_incident_details.getText().toString().isEmpty()) {

			ShowLogToast.ShowToast(getApplicationContext(),
					"Please Enter Incident Detail", Toast.LENGTH_SHORT);
		} else
			is_correct = true;

		return is_correct;
	}

	/**
	 * Handles only broadcasts whose broadcast_type is "async_task". A missing type makes the
	 * string switch throw, and the catch below only logs it.
	 */
	private BroadcastReceiver reportyourselfReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				Bundle extra_data = intent.getExtras();

				if (extra_data != null) {

					String type = extra_data.getString("broadcast_type");

					switch (type) {

					case "async_task":

						getAsyncResult(extra_data);
						break;

					default:

						break;
					}
				}
			} catch (Exception e) {

				ShowLogToast.ShowLog("Cards Broadcast error-->" + e.getMessage());
			}
		}
	};

	/**
	 * status_code 0 shows the message sent with the result, 1 routes the payload by type_async,
	 * and 2 shows a generic error; any other value is ignored.
	 */
	void getAsyncResult(Bundle extra_data) {

		int status_code = extra_data.getInt("status_code_async");
		String a_message = extra_data.getString("message_async");
		String async_type = extra_data.getString("type_async");

		ShowLogToast.ShowLog(async_type);

		switch (status_code) {

		case 0:

			ShowLogToast.ShowToast(mContext, a_message, Toast.LENGTH_SHORT);
			break;

		case 1:

			// type_async carries the first argument given to GetDataAsyncTask. For example, a
			// hospital pick sends "getdoctors", and that routes here to getDoctorsResponse.
			switch (async_type) {

			case "hospitals":

				getHospitalsResponse(extra_data);
				break;

			case "cards":

				getCardsResponse(extra_data);
				break;

			case "getdoctors":

				getDoctorsResponse(extra_data);
				break;

			case "reportself":

				getPostincidentResponse(extra_data);
				break;

			default:

				break;
			}
			break;

		case 2:

			ShowLogToast.ShowToast(mContext,
					"Something went wrong.\n     Please try later.",
					Toast.LENGTH_SHORT);
			break;

		default:

			break;
		}
	}

	/**
	 * Parses object_async with Gson, replaces cardList, stores the first card's id under "cardId"
	 * and rebuilds multi_cards. With an empty data list, get(0) throws after the list was cleared,
	 * so cardList ends empty, the old labels remain, and the catch shows the generic error.
	 */
	void getCardsResponse(Bundle extra_data) {

		try {

			String response = extra_data.getString("object_async");
			Gson objGson = new Gson();
			requestCards = objGson.fromJson(response, CardsResponse.class);

			cardList.clear();
			cardList.addAll(requestCards.data);
			Log.d("successll", cardList.get(0).getCardNumber());

			SharedPreferencesMedilinque.putString("cardId",
					cardList.get(0).getCardId());
			addarrayforcards(cardList);

		} catch (Exception e) {
			ShowLogToast.ShowLog(e.getMessage());
			ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Works like getCardsResponse. An empty hospital list likewise leaves hospitalList empty and
	 * multi_hospitals unchanged, then falls into the catch.
	 */
	void getHospitalsResponse(Bundle extra_data) {

		try {

			String response = extra_data.getString("object_async");

			Gson objGson = new Gson();
			requestHospitals = objGson.fromJson(response, HospitalsResponse.class);

			hospitalList.clear();
			hospitalList.addAll(requestHospitals.data);
			Log.d("successll", hospitalList.get(0).getHospitalName());
			addarrayforhospitals(hospitalList);

		} catch (Exception e) {
			ShowLogToast.ShowLog(e.getMessage());
			ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Works like getCardsResponse. An empty doctor list leaves doctorList empty and multi_doctors
	 * unchanged, then falls into the catch.
	 */
	void getDoctorsResponse(Bundle extra_data) {

		try {

			String response = extra_data.getString("object_async");
			Gson objGson = new Gson();
			requestDoctors = objGson.fromJson(response, DoctorsResponse.class);

			doctorList.clear();
			doctorList.addAll(requestDoctors.data);
			Log.d("successll", doctorList.get(0).getDoctorName());
			addarrayfordoctors(doctorList);

		} catch (Exception e) {
			ShowLogToast.ShowLog(e.getMessage());
			ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The reply must parse with Gson before the confirmation dialog opens; if parsing throws, the
	 * generic error toast is shown instead.
	 */
	void getPostincidentResponse(Bundle extra_data) {

		try {

			ShowLogToast.ShowLog("post incident dialog");

			String response = extra_data.getString("object_async");
			Gson objGson = new Gson();
			requestHospitals = objGson.fromJson(response, HospitalsResponse.class);

			showPostIncidentDialog();

		} catch (Exception e) {
			ShowLogToast.ShowLog(e.getMessage());
			ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Binds every field used by the listeners. Urgency and admit type are kept exclusive by the
	 * click handlers in onClicks, not through the RadioGroup.
	 */
	void initItWidgets() {

		view_cards = (RelativeLayout) findViewById(R.id.view_cards);
		view_hospitals = (RelativeLayout) findViewById(R.id.view_hospitals);
		view_doctors = (RelativeLayout) findViewById(R.id.view_doctors);
		view_incident_date = (RelativeLayout) findViewById(R.id.view_incident_date);

		ed_s_card = (EditText) findViewById(R.id.ed_select_card);
		ed_s_hospital = (EditText) findViewById(R.id.ed_select_hospital);
		ed_s_doctor = (EditText) findViewById(R.id.ed_select_doctor);
		ed_s_incident_date = (EditText) findViewById(R.id.ed_select_incident_date);
		ed_s_incident_brief = (EditText) findViewById(R.id.ed_select_incident_brief);
		ed_s_incident_details = (EditText) findViewById(R.id.ed_select_incident_detail);

		rg_s_urgency_type = (RadioGroup) findViewById(R.id.rg_select_urgency_type);
		rb_s_sos = (RadioButton) findViewById(R.id.rb_select_sos);
		rb_s_urgent = (RadioButton) findViewById(R.id.rb_select_urgent);
		rb_s_normal = (RadioButton) findViewById(R.id.rb_select_normal);

		rb_s_inpatient = (RadioButton) findViewById(R.id.rb_select_inpatient);
		rb_s_outpatient = (RadioButton) findViewById(R.id.rb_select_outpatient);

		bt_submit = (Button) findViewById(R.id.r_bt_submit);
		bt_reset = (Button) findViewById(R.id.r_bt_reset);
	}

	/**
	 * The array size equals the list size, so every dialog index maps straight back to cardList.
	 */
	void addarrayforcards(List<CardsListData> cards) {

		multi_cards = new String[cards.size()];

		for (int i = 0; i < cards.size(); i++) {
			multi_cards[i] = cards.get(i).getCardNumber();

			Log.d("successll", multi_cards[0]);
		}
	}

	/**
	 * Same parallel layout for hospitals, which the hospital dialog's getSelectedIndex relies on.
	 */
	void addarrayforhospitals(List<HospitalsListData> hospitals) {

		multi_hospitals = new String[hospitals.size()];

		for (int i = 0; i < hospitals.size(); i++) {

			multi_hospitals[i] = hospitals.get(i).getHospitalName();

			Log.d("successll", multi_hospitals[0]);
		}
	}

	/**
	 * Same parallel layout for doctors.
	 */
	void addarrayfordoctors(List<DoctorsListData> doctors) {

		multi_doctors = new String[doctors.size()];

		for (int i = 0; i < doctors.size(); i++) {

			multi_doctors[i] = doctors.get(i).getDoctorName();

			Log.d("successll", multi_doctors[0]);
		}
	}

	/**
	 * Shows msg as the title of a dialog whose only action is "Ok", themed to match the current
	 * light or dark setting.
	 */
	void showNoDataSelectedDialog(String msg) {

		final boolean isLightTheme = ThemeManager.getInstance()
				.getCurrentTheme() == 0;

		Dialog.Builder builder = new Dialog.Builder(
				isLightTheme ? R.style.Material_App_Dialog_Light
						: R.style.Material_App_Dialog) {

		};

		builder.title(msg);

		builder.positiveAction("Ok");

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Confirms a submitted report; pressing Ok goes through onBackPressed, which closes this
	 * screen.
	 */
	void showPostIncidentDialog() {

		new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.SimpleDialogLight))
				.setMessage("Your incident has been reported.\t")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						onBackPressed();
					}
				}).show();
	}

	/**
	 * Create and show notification
	 */
	private void sendNotification(String messageBody) {

		Intent intent = new Intent(this,
				VirtualCardAvailableActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this)
				.setColor(
						getResources().getColor(
								R.color.app_color))
				.setContentTitle("Medilinque Incident Approved")
				.setLargeIcon(
						MethodUtils.drawableToBitmap(getResources()
								.getDrawable(R.mipmap.ic_launcher))).setContentText(messageBody)
				.setAutoCancel(true).setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		SharedPreferencesMedilinque.init(_mContext);

		notificationManager.notify(220 /* ID of notification */,
				notificationBuilder.build());
	}

	/**
	 * On the first resume the flag is already true from showViews, so nothing is registered twice.
	 * Because only onDestroy clears the flag, the receiver stays active while the activity is
	 * paused or stopped.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		if (receiverRegistered == false) {
			registerReceiver(reportyourselfReceiver, new IntentFilter(
					"com.emedilinqe.reportyourself"), Manifest.permission.ASYNC_RESULT, null);
			receiverRegistered = true;
		}
	}

	/**
	 * Unregisters only if registered, since unregistering a receiver that is not registered
	 * throws; the flag is then reset.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (receiverRegistered) {
			unregisterReceiver(reportyourselfReceiver);
		}
		receiverRegistered = false;
	}

	/**
	 * Reached from the toolbar home arrow and from the confirmation dialog's Ok; both paths end
	 * with this activity finished.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();

		finish();
	}
}
