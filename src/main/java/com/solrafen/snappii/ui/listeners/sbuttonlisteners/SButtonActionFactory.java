/*
 * Turns a click on a configured control into an Executor that performs that control's action.
 * getListener first drops clicks that come too soon after the last accepted one, reports and logs
 * the click, and looks up the control's configuration by the view's control id. It then walks a
 * fixed chain of type checks in which the first match wins, so the order of the branches decides
 * which handler a control gets. The builder-style setters supply the shared context the branches
 * read: sibling buttons, the form value, a requestor, the parent view and a key. Several branches
 * also write back into that shared form value. AlertExecutor shows a plain message dialog when a
 * search filter is not ready.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.common.UserActivitySender;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FormAction;
import com.solrafen.snappii.config.controls.AddToCartButton;
import com.solrafen.snappii.config.controls.AddToContactsButton;
import com.solrafen.snappii.config.controls.AddToFavoritesButton;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.config.controls.CalculateButton;
import com.solrafen.snappii.config.controls.CallButton;
import com.solrafen.snappii.config.controls.ClearButton;
import com.solrafen.snappii.config.controls.CodeInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DataPreloadButton;
import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.EmailButton;
import com.solrafen.snappii.config.controls.EmailPhotoButton;
import com.solrafen.snappii.config.controls.FileUploadInput;
import com.solrafen.snappii.config.controls.ForgotPasswordButton;
import com.solrafen.snappii.config.controls.GetDirectionsButton;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.LoginButton;
import com.solrafen.snappii.config.controls.LogoutButton;
import com.solrafen.snappii.config.controls.MultipleChoiceList;
import com.solrafen.snappii.config.controls.NavigationButton;
import com.solrafen.snappii.config.controls.PDFButton;
import com.solrafen.snappii.config.controls.PaymentControl;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.PostFacebookButton;
import com.solrafen.snappii.config.controls.PostTwitterButton;
import com.solrafen.snappii.config.controls.QRCodeButton;
import com.solrafen.snappii.config.controls.ReminderButton;
import com.solrafen.snappii.config.controls.RemoveAccountButton;
import com.solrafen.snappii.config.controls.ResetButton;
import com.solrafen.snappii.config.controls.SelectButton;
import com.solrafen.snappii.config.controls.SelectContactButton;
import com.solrafen.snappii.config.controls.SendSMSButton;
import com.solrafen.snappii.config.controls.ShareButton;
import com.solrafen.snappii.config.controls.SignupButton;
import com.solrafen.snappii.config.controls.StopTrackingButton;
import com.solrafen.snappii.config.controls.SubmitButton;
import com.solrafen.snappii.config.controls.SubscriptionButton;
import com.solrafen.snappii.config.controls.TableInput;
import com.solrafen.snappii.config.controls.TableSelectionControl;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.relationship.Relationship;
import com.solrafen.snappii.interfaces.InvalidateListener;
import com.solrafen.snappii.interfaces.ServerFilteredControl;
import com.solrafen.snappii.logger.Analytics;
import com.solrafen.snappii.logger.ContentViewEvent;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.SAddToFavoritesButtonView;
import com.solrafen.snappii.ui.view.SAudioInputView;
import com.solrafen.snappii.ui.view.SCanBeCleared;
import com.solrafen.snappii.ui.view.SDocumentInputView;
import com.solrafen.snappii.ui.view.SImageInputView;
import com.solrafen.snappii.ui.view.SLocationInputView;
import com.solrafen.snappii.ui.view.SOfflineButtonProgressView;
import com.solrafen.snappii.ui.view.STableInputView;
import com.solrafen.snappii.ui.view.STrackingButtonViewContract;
import com.solrafen.snappii.ui.view.SVideoInputView;
import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.ui.view.SViewProgressWrapper;
import com.solrafen.snappii.ui.view.advanced.list.view.SAdvancedListView;
import com.solrafen.snappii.ui.view.form.FormView;
import com.solrafen.snappii.utils.LogUtils;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.security.InvalidParameterException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Callers configure one instance through the chained setters and then call getListener once per
 * click, so the setters must run before the first click that needs their values.
 */
public class SButtonActionFactory {

    /**
     * Sibling controls of the same screen, passed on to the share, calculate and multiple-choice
     * handlers; a share click fails if this was never set.
     */
    private List<Control> buttons;
    /**
     * Form state shared with most handlers. The invisible-form and advanced-list paths change this
     * object in place, so the change is seen by later clicks that use the same factory.
     */
    private SFormValue formValue;
    private NewSnappiiRequestor requestor;
    private View parentView;
    private String key;
    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0 and is updated only
     * when a click passes the double-click guard.
     */
    private long mLastClickTime = 0;

    public SButtonActionFactory() {
    }

    /**
     * Returns null when the click is rejected by the double-click guard, so callers must check for
     * null before executing. Otherwise it returns exactly one executor, chosen by the first branch
     * below whose test matches.
     */
    public Executor getListener(SView view) {
        if (!Utils.canPerformSecondClick(mLastClickTime)) {
            return null;
        }
        // The timestamp is stored before any handler is built, so even a branch that later throws
        // still counts as a click for the guard.
        mLastClickTime = System.currentTimeMillis();
        UserActivitySender.sendActivity("ClickedTabNative", view.getControlId());
        // The view only carries an id; the full control definition comes from the application
        // config, and every branch below works from that definition.
        final Control control = SnappiiApplication.getConfig().getControlById(view.getControlId());
        String simpleName = control.getClass().getSimpleName();
        Analytics.logEvent(new ContentViewEvent().putContentType(simpleName));
        Timber.i("Action on control: %s", LogUtils.makeLogInfoForControl(control));
        final Context context = ((View) view).getContext();
        Executor executor;
        // Some controls wrap another control. The reminder and server-filtered branches also test
        // this wrapped control, so a wrapper can reach a handler meant for the type it wraps.
        Control wrappedControl = control.getWrappedControl();
        // The subscription check comes before every type check, so a control that needs a
        // subscription never gets its own handler, whatever its type.
        if (Utils.needSubscription(control)) {
            executor = new NeedSubscriptionListener(control.getControlId());
        } else if (control instanceof ShareButton) {
            // Share needs the sibling buttons to collect values, so setButtons must have been
            // called first; otherwise the click ends in an InvalidParameterException.
            if (this.buttons == null) throw new InvalidParameterException();
            executor = new ShareSubmit((ShareButton) control, view, formValue, buttons, parentView);
        } else if (control instanceof SelectContactButton) {
            executor = new SelectContactListener(context, control.getControlId());
        } else if (control instanceof AddToContactsButton) {
            AddToContactsButton addToContactsButton = (AddToContactsButton) control;
            // formValue must be set for this branch because it is dereferenced here. Without a
            // data row the contact uses the fixed values from the control's configuration.
            if (formValue.getDatasourceItem() == null) {
                executor = new AddToContactListener(context,
                        addToContactsButton.getName(),
                        addToContactsButton.getAddress(),
                        addToContactsButton.getPhone(),
                        addToContactsButton.getEmail(),
                        addToContactsButton.getCompany()
                );
            } else {
                // With a row, each contact field is read from the row by its configured field id.
                // A field that is not found gives an empty string rather than null, as the
                // ternaries below show.
                SValue nameSValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), addToContactsButton.getNameFieldId());
                SValue addressSValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), addToContactsButton.getAddressFieldId());
                SValue phoneSValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), addToContactsButton.getPhoneFieldId());
                SValue emailSValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), addToContactsButton.getEmailFieldId());
                SValue companySValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), addToContactsButton.getCompanyFieldId());
                executor = new AddToContactListener(context,
                        nameSValue != null ? nameSValue.getTextValue() : "",
                        addressSValue != null ? addressSValue.getTextValue() : "",
                        phoneSValue != null ? phoneSValue.getTextValue() : "",
                        emailSValue != null ? emailSValue.getTextValue() : "",
                        companySValue != null ? companySValue.getTextValue() : ""
                );
            }
        } else if (control instanceof PostTwitterButton) {
            PostTwitterButton postTwitterControl = (PostTwitterButton) control;
            executor = new PostTwitterListener(context, postTwitterControl, formValue);
        } else if (control instanceof EmailButton) {
            String message = ((EmailButton) control).getEmailText();
            String email = ((EmailButton) control).getEmailAddress();
            String emailIdToGetEmail = ((EmailButton) control).getEmailFieldId();
            // formValue must be non-null here, since getDatasourceItem is called on it directly.
            DatasourceItem datasourceItem = formValue.getDatasourceItem();
            // The fixed address and text are replaced only when a row exists and has the matching
            // field. A blank id or a field the row lacks keeps the configured value.
            if (datasourceItem != null) {
                if (StringUtils.isNotBlank(emailIdToGetEmail) && datasourceItem.getValues().containsKey(emailIdToGetEmail)) {
                    email = datasourceItem.getValues().get(emailIdToGetEmail).getTextValue();
                }
                String messageIdToGetText = ((EmailButton) control).getEmailTextFieldId();
                if (StringUtils.isNotBlank(messageIdToGetText) && datasourceItem.getValues().containsKey(messageIdToGetText)) {
                    message = datasourceItem.getValues().get(messageIdToGetText).getTextValue();
                }
            }
            executor = new SendEmailListener(context, message, email);
        } else if (control instanceof PostFacebookButton) {
            PostFacebookButton postFacebookControl = (PostFacebookButton) control;
            executor = new PostFacebookListener(context, postFacebookControl, formValue);
        } else if (control instanceof EmailPhotoButton) {
            // The same two-choice chooser is built as for a photo input, but both camera and
            // library are always offered here, with no per-option flags.
            final CompositeListener compositeListener = new ChooseActionListener(context);
            executor = compositeListener;
            compositeListener.add(new TakePhotoListener(context, control));
            compositeListener.add(new ChooseFromLibraryListener(context, control));
        } else if (control instanceof PDFButton) {
            PDFButton pdfButton = (PDFButton) control;
            // The fixed URL is used when no row exists or when the field id is marked as unused.
            // Otherwise the row's field value wins, and the fixed URL is the fallback when that
            // field is missing.
            if (formValue.getDatasourceItem() == null || pdfButton.getFieldId().isDontUse()) {
                executor = new PDFRunListener(context, pdfButton.getUrl(), view);
            } else {
                SValue pdfSValue = DataSourceUtils.getValueFromDSByFieldId(formValue.getDatasourceItem(), pdfButton.getFieldId().getId());
                executor = new PDFRunListener(context, pdfSValue != null ? pdfSValue.getTextValue() : pdfButton.getUrl(), view);
            }
        } else if (control instanceof LoginButton) {
            // The context is cast to Activity, so this branch and the signup branch expect the
            // view to live in an Activity; any other context type throws ClassCastException.
            executor = new LoginClickListener((Activity) context, (LoginButton) control, parentView);
        } else if (control instanceof SignupButton) {
            executor = new SignupClickListener((Activity) context);
        } else if (control instanceof LogoutButton) {
            executor = new LogoutClickListener((LogoutButton)control, context);
        } else if (control instanceof RemoveAccountButton) {
            executor = new RemoveAccountButtonListener(context);
        } else if (control instanceof SubmitButton) {
            executor = new SubmitButtonListener((SubmitButton) control, parentView);
        } else if (control instanceof ResetButton) {
            executor = new ResetButtonListener(parentView);
        } else if (control instanceof ClearButton) {
            executor = new ClearButtonListener(parentView);
        } else if (control instanceof TrackingButton) {
            // The view itself is cast to the tracking contract, so a TrackingButton must be
            // rendered by a view that implements it.
            executor = new TrackingButtonListener(context, parentView, (STrackingButtonViewContract) view, (TrackingButton) control);
        } else if (control instanceof StopTrackingButton) {
            executor = new StopTrackingButtonListener((StopTrackingButton) control, context, parentView);
        } else if (control instanceof ForgotPasswordButton) {
            executor = new ForgotPasswordListener(view, formValue, requestor);
        } else if (control instanceof CallButton) {
            DatasourceItem datasourceItem = formValue.getDatasourceItem();
            // A blank phone field id or no row means the configured number is dialled. When a
            // field id is given but the row lacks that field, the literal text Error is passed as
            // the number instead of an empty string.
            if (datasourceItem == null || StringUtils.isBlank(((CallButton) control).getPhoneFieldId())) {
                executor = new CallButtonClick(context, ((CallButton) control).getPhoneNumber());
            } else {
                SValue phoneSValue = DataSourceUtils.getValueFromDSByFieldId(datasourceItem,
                        ((CallButton) control).getPhoneFieldId());
                executor = new CallButtonClick(context,
                        phoneSValue != null ? phoneSValue.getTextValue() : "Error");
            }
        } else if (control instanceof SendSMSButton) {
            SendSMSButton sendSMSButton = (SendSMSButton) control;
            String phone = sendSMSButton.getPhoneNumber();
            String messageText = sendSMSButton.getMessageText();
            String messageIdToGetText = sendSMSButton.getMessageTextFieldId();
            String phoneIdToGetPhoneNumber = sendSMSButton.getPhoneFieldId();
            // As with email, values from the row replace the configured phone and text only if the
            // id is non-empty, is not the _dontuse_ marker and is present in the row. For example,
            // a phone id of _dontuse_ keeps the configured number even when the row holds a field
            // by that name.
            if (formValue.getDatasourceItem() != null){
                if (StringUtils.isNotEmpty(phoneIdToGetPhoneNumber)
                        && !StringUtils.equals("_dontuse_", phoneIdToGetPhoneNumber)
                        && formValue.getDatasourceItem().getValues().containsKey(phoneIdToGetPhoneNumber)) {
                    phone = formValue.getDatasourceItem().getValues().get(phoneIdToGetPhoneNumber).getTextValue();
                }
                if (StringUtils.isNotEmpty(messageIdToGetText)
                        && !StringUtils.equals("_dontuse_", messageIdToGetText)
                        && formValue.getDatasourceItem().getValues().containsKey(messageIdToGetText)) {
                    messageText = formValue.getDatasourceItem().getValues().get(messageIdToGetText).getTextValue();
                }
            }
            executor = new SendSMSListener(context, phone, messageText);
        } else if (control instanceof QRCodeButton) {
            executor = new QrCodeButtonListener(context, (QRCodeButton) control);
        } else if (control instanceof UniversalForm && ((UniversalForm) control).isUseInvisibleFormMode()) {
            // setKey and setParentControlId change the factory's own form value, which later calls
            // share.
            formValue.setKey(key);
            // When the button sits inside an advanced list, the list's control id is recorded as
            // the parent so the submitted record can be tied to it.
            if(parentView instanceof SAdvancedListView) {
                formValue.setParentControlId(((SAdvancedListView)parentView).getControlId());
            }
            // The view is cast to SViewProgressWrapper, so invisible-form buttons must use a view
            // of that type.
            InvisibleSubmitListener submitListener = new InvisibleSubmitListener(context, (UniversalForm) control, formValue, getKey(), (SViewProgressWrapper) view);
            // The parent is told to refresh after the submit only when it implements
            // InvalidateListener; otherwise no refresh hook is attached.
            if (parentView instanceof InvalidateListener)
                submitListener.setInvalidateListener((InvalidateListener) parentView);
            executor = submitListener;
        } else if (control instanceof CalculateButton) {
            executor = new CalculateButtonListener((CalculateButton) control, parentView, buttons, formValue);
        } else if (control instanceof GetDirectionsButton) {
            executor = new GetDirectionsButtonListener(context, formValue, (GetDirectionsButton) control);
        } else if (control instanceof SubscriptionButton) {
            executor = new SubscriptionButtonClick((SubscriptionButton) control, context);
        } else if (control instanceof NavigationButton) {
            // The navigation handler gets the parent only when it is a FormView and null
            // otherwise, so it must cope with a missing form.
            FormView formView = parentView instanceof FormView ? (FormView) parentView : null;
            executor = new SNavigationButtonClick(context, (NavigationButton) control, formView);
        } else if (control instanceof AddToFavoritesButton && view instanceof SAddToFavoritesButtonView) {
            executor = new SAddToFavoritesClick(context, (SAddToFavoritesButtonView) view, parentView, control, formValue);
        } else if (PdfFormControl.isPdfFormControl(control)) {
            executor = new SPdfButtonFormClick(context, control, formValue);
        } else if (BrowserButton.isBrowserControl(control)) {
             BrowserButton button = BrowserButton.getBrowserControl(control);
            // A browser control configured as a file download gets a download handler. Otherwise
            // it opens as a browser, and the handler is told whether the control is a container.
            if (button.isFileDownload()) {
                executor = new SBrowserDownloadFileListener(context, control, formValue);
            } else {
                boolean isInsideContainer = control.isControlContainer();
                executor = new BrowserButtonClickListener(control.getControlId(), button, context, formValue, isInsideContainer);
            }
        } else if (control instanceof SelectButton) {
            executor = new SelectButtonClick(context, (SelectButton) control, parentView, (SViewProgressWrapper) view);
        } else if (control instanceof FileUploadInput) {
            executor = new DataUploadButtonListener(context, view, control, this.formValue);
        } else if (control instanceof TableInput) {
            executor = new TableInputAddClick(context, (STableInputView) view, (TableInput) control, formValue);
        } else if (control instanceof PhotoInput) {
            // Which options the chooser offers follows the control's flags. For example, with
            // camera and library allowed, memos off and an empty value, the chooser holds exactly
            // two entries.
            PhotoInput photoInput = (PhotoInput) control;
            final CompositeListener compositeListener = new ChooseActionListener(context);
            executor = compositeListener;
            if (photoInput.isAllowTakePhoto()) {
                compositeListener.add(new TakePhotoListener(context, photoInput));
            }
            if (photoInput.isAllowChooseFromLibrary()) {
                compositeListener.add(new ChooseFromLibraryListener(context, photoInput));
            }
            if (photoInput.isAllowMemos()) {
                DrawListener drawListener = new DrawListener(context, photoInput, (SImageInputView) view);
                // The drawing is made transparent exactly when the control has a PDF frame, so the
                // drawing can be laid over the frame.
                drawListener.setTransparent(photoInput.getPdfFrame() == null ? false : true);
                compositeListener.add(drawListener);
            }
            // A clear option is offered only when the view already holds a non-empty value, and
            // the view must implement SCanBeCleared for the cast.
            SValue sValue = view.getValue();
            if (sValue != null && !sValue.isEmpty()) {
                compositeListener.add(new ClearListener((SCanBeCleared)view));
            }
        } else if (control instanceof DrawingInput) {
            final DrawingInput drawingInput = (DrawingInput)control;
            DrawListener drawListener = new DrawListener(context, control, (SImageInputView) view);
            // Free drawing keeps the aspect ratio, which the photo-memo path above does not set.
            // The result is still wrapped in a chooser, even when drawing is its only option.
            drawListener.setKeepAspectRatio(true);
            drawListener.setTransparent(drawingInput.getPdfFrame() == null ? false : true);
            CompositeListener compositeListener = new ChooseActionListener(context);
            compositeListener.add(drawListener);
            executor = compositeListener;
            if (view.getValue() != null && !view.getValue().isEmpty()) {
                compositeListener.add(new ClearListener((SCanBeCleared)view));
            }
        } else if (control instanceof AudioInput) {
            executor = new AudioInputClickListener(context, (AudioInput)control, (SAudioInputView)view);
        } else if (control instanceof DocumentUploadInput) {
            // PDF documents get their own handler; every other document type shares the generic
            // one.
            if (((DocumentUploadInput)control).getDocumentType() == DocumentUploadInput.DocumentType.PDF) {
                executor = new PdfDocumentInputClickListener(context, (DocumentUploadInput) control, (SDocumentInputView) view);
            } else {
                executor = new AnyDocumentInputClickListener(context, (DocumentUploadInput) control, (SDocumentInputView) view);
            }
        } else if (control instanceof LocationInput) {
            executor = new LocationInputClickListener(context, (LocationInput) control, (SLocationInputView) view);
        } else if (control instanceof CodeInput) {
            executor = new CodeInputClickListener(context, (CodeInput) control);
        } else if (control instanceof VideoInput) {
            executor = new VideoInputClickListener(context, (VideoInput) control, (SVideoInputView) view);
        } else if (control instanceof ReminderButton || wrappedControl instanceof ReminderButton) {
            executor = new RemindersClickListener(context, control, formValue);
        } else if (control instanceof DataPreloadButton) {
            DataPreloadButton dataPreloadControl = (DataPreloadButton) control;
            // Controls with offline mode need an SOfflineButtonProgressView, since the view is
            // cast to it; the others accept any SView.
            if (dataPreloadControl.hasOfflineMode()) {
                executor = new DataPreloadSwitchableClickListener(context, dataPreloadControl, (SOfflineButtonProgressView) view);
            } else {
                executor = new DataPreloadClickListener(context, dataPreloadControl, view);
            }
        } else if (control instanceof ServerFilteredControl || (wrappedControl instanceof ServerFilteredControl)) {
            // The filter interface is taken from the control itself when it implements it, and
            // from the wrapped control otherwise.
            final ServerFilteredControl filteredTypedButton = control instanceof ServerFilteredControl ? (ServerFilteredControl) control : (ServerFilteredControl)wrappedControl;
            // A multiple-choice list is handled before the readiness check, so it opens even when
            // the filter for the current key is not ready.
            if (filteredTypedButton instanceof MultipleChoiceList) {
                executor = new MultichoiceClickListener(((MultipleChoiceList)filteredTypedButton).getControlId(), buttons, parentView, view, formValue);
            } else if (filteredTypedButton.isFilterReady(getKey())) {
                // The table-selection test runs on the outer control, while the payment test runs
                // on the unwrapped filter control. Because of this, a wrapped payment control is
                // still detected.
                if (TableSelectionControl.isTableSelectionControl(control)) {
                    executor = new TableSelectionClick(context, control, formValue);
                } else if (filteredTypedButton instanceof PaymentControl) {
                    executor = new SPaymentFormButtonClick(context, control, formValue, getKey());
                } else {
                    executor = new SFormButtonClick(control, formValue, getKey(), parentView);
                }
            } else {
                String message = Utils.getLocalString("emptyRequieredSearchFilter", "Not enough information. Please, make sure all the necessary fields are filled out to be able to apply a search filter.");
                executor = new AlertExecutor(context, message);
            }
        } else if (control instanceof AddToCartButton) {
            // The cart handler receives only the current row, taken from formValue, which must
            // therefore be set.
            executor = new SAddToCartClickListener(context, (AddToCartButton) control, this.formValue.getDatasourceItem());
        } else {
            // Default branch. It is the only one that allows a missing form value, in which case
            // the form opens with null instead of the shared value.
            if (this.formValue != null) {
                SFormValue value = formValue;
                // Inside an advanced list, the shared form value may first be re-pointed to an
                // empty child row, which changes the factory's state for later clicks as well.
                if (parentView instanceof SAdvancedListView) {
                    value = prepareFormValueForAdvancedListButton(control, formValue);
                }
                executor = new SFormButtonClick(control, value, getKey());
            } else {
                executor = new SFormButtonClick(control, null, getKey());
            }
        }

        return executor;
    }

    /**
     * Override child datasource for current child form
     * @param control
     * @param value
     * @return formValue with reset child datasource
     */
    private SFormValue prepareFormValueForAdvancedListButton(Control control, SFormValue value) {
        // Works on the caller's object: the value passed in is modified and then returned, not
        // copied. It also expects that the value's data row is non-null.
        Config config = SnappiiApplication.getConfig();
        String controlId = control.getControlId();
        Control childFormControl = SnappiiApplication.getConfig().getControlById(controlId);
        if(childFormControl instanceof UniversalForm) {
            FormAction dataSourceAction = ((UniversalForm)childFormControl).getDataSourceAction();
            if (dataSourceAction != null)  {
                DataSource childDs = config.getDataSourceById(dataSourceAction.getDataSourceId());
                // Nothing changes when the control is not a form, has no data source action, or
                // its data source is unknown or the same as the row's. In those cases the row is
                // left as it is.
                if (childDs != null && childDs.getId() != value.getDatasourceItem().getDataSourceId()) {
                    boolean found = false;
                    // The loop looks for a relationship from the row's data source to the child
                    // data source. Whether it finds one or not, the row is replaced by an empty
                    // child of the current row for the child data source.
                    for (Relationship relationship : childDs.getRelationships()) {
                        if (relationship.getChildDataSourceId() == childDs.getId()
                                && relationship.getParentDataSourceId() == value.getDatasourceItem().getDataSourceId()
                                ) {
                            value.setDatasourceItem(DatasourceItem.createEmptyChild(value.getDatasourceItem(), childDs.getId()));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        value.setDatasourceItem(DatasourceItem.createEmptyChild(value.getDatasourceItem(), childDs.getId()));
                    }
                }
            }
        }
        return value;
    }

    /**
     * Each setter stores one piece of shared context and returns this, so the calls can be chained
     * in any order before getListener.
     */
    public SButtonActionFactory setButtons(List<Control> buttons) {
        this.buttons = buttons;
        return this;
    }

    public SButtonActionFactory setFormValue(SFormValue formValue) {
        this.formValue = formValue;
        return this;
    }

    public SButtonActionFactory setRequestor(NewSnappiiRequestor requestor) {
        this.requestor = requestor;
        return this;
    }

    public SButtonActionFactory setParentView(View parentView) {
        this.parentView = parentView;
        return this;
    }

    /**
     * The key is passed to the form and filter handlers and checked in isFilterReady. In
     * invisible-form mode it is also copied into the form value.
     */
    public SButtonActionFactory setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * Shows a single message with a localized OK button. It is used when a server-filtered
     * control's filter is not ready.
     */
    private static class AlertExecutor implements Executor {

        private final Context context;
        String text;
        public AlertExecutor(Context context, String text) {
            this.context = context;
            this.text = text;
        }

        @Override
        public void execute() {
            // The OK button label comes from localized strings with OK as the default, and tapping
            // it only dismisses the dialog.
            new AlertDialog.Builder(context).setMessage(text).setPositiveButton(Utils.getLocalString("okButton", "OK"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
