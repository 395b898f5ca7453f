/*
 * Converts one tab definition from JSON into the control that the app shows in its tab bar. It
 * first fills a generic SnappiiButton with settings shared by all tabs: title, font, ids, icon,
 * user types and formula visibility. It then switches on "tabType". Most branches build a
 * full-screen content control that takes over the tab's id, register it in Config, give the button
 * a fresh GUID and return the button pointing at that control. Custom, Calculator, QRCode, the
 * advanced types and non-PDF forms return a different object instead. Config is shared mutable
 * state: fonts, controls, dynamic controls and flags accumulate on it, and shared item controls
 * such as "nearby-item" are read from it by id.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.UserTypeSettings;
import com.solrafen.snappii.config.controls.AdSettings;
import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.config.controls.CommunityControl;
import com.solrafen.snappii.config.controls.CommunityQuestionControl;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.CustomButton;
import com.solrafen.snappii.config.controls.DrawingButton;
import com.solrafen.snappii.config.controls.FavoritesControl;
import com.solrafen.snappii.config.controls.Formula;
import com.solrafen.snappii.config.controls.LogoutButton;
import com.solrafen.snappii.config.controls.MapNearbyControl;
import com.solrafen.snappii.config.controls.NearbyButton;
import com.solrafen.snappii.config.controls.NearbyNoCategoriesButton;
import com.solrafen.snappii.config.controls.NotificationItemControl;
import com.solrafen.snappii.config.controls.NotificationsControl;
import com.solrafen.snappii.config.controls.PDFViewerControl;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.QRScannerButton;
import com.solrafen.snappii.config.controls.RSSReaderButton;
import com.solrafen.snappii.config.controls.ScannerDetailControl;
import com.solrafen.snappii.config.controls.SearchButton;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.UniversalFormControl;
import com.solrafen.snappii.config.controls.VideoButton;
import com.solrafen.snappii.config.controls.dynamic.RSSItemControl;
import com.solrafen.snappii.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TabParser {
    /**
     * Returns null when tabType is missing; every other result is marked as a tab view. Keys read
     * without a null check throw when absent: tabId, tabName, a title, and several keys inside the
     * branches.
     */
    public static Control jsonToTab(JsonObject jobjTab, Gson gson, Config config) {
        if (!jobjTab.has("tabType")){
            return null;
        }
        String controlTypeConfig = jobjTab.get("tabType").getAsString();
        SnappiiButton button = new SnappiiButton();
        button.setAdSettings(AdSettings.parse(jobjTab));
        button.setControlType(ControlType.BUTTON_IMAGE);
        JsonElement jeTitle = jobjTab.get("initNavigationBarTitle");
        // initNavigationBarTitle takes precedence over title; if neither key exists, getAsString
        // on the next line throws a NullPointerException.
        jeTitle = jeTitle != null ? jeTitle : jobjTab.get("title");
        button.setTitle(jeTitle.getAsString());

        JsonElement je = jobjTab.get("customFont");
        if (je != null) {
            String fontName = je.getAsString();
            button.setCustomFontName(fontName);
            // The font name is also collected on config, so the fonts of all tabs accumulate
            // there.
            config.addFont(fontName);
        }
        // tabId is required, and controlId overrides it when present; most branches later hand
        // this id to the content control.
        button.setControlId(jobjTab.get("tabId").getAsString());
        if (jobjTab.get("controlId") != null) {
            button.setControlId(jobjTab.get("controlId").getAsString());
        }

        JsonElement jeTabImageUrl = jobjTab.get("tabImageUrl");
        if (jeTabImageUrl != null) {
            button.setImageUrl(jeTabImageUrl.getAsString());
        } else {
            // A fixed placeholder image is used when the tab defines no icon.
            button.setImageUrl("http://assets.example/temp/app.png");
        }
        button.setName(jobjTab.get("tabName").getAsString());
        button.setControlTypeConfig(controlTypeConfig);
        // url is read once here and used by Browser, RssReader and PDFViewerTab; only RssReader
        // reads it without a null check.
        JsonElement jeUrl = jobjTab.get("url");

        JsonElement jarAllowedUserTypes = jobjTab.get("allowedUserTypes");
        if (jarAllowedUserTypes != null) {
            // allowedUserTypes must be a JSON array when present.
            button.setAllowedUserTypes(UserTypeSettings.GetSettingsFromJson(jarAllowedUserTypes.getAsJsonArray()));
        }

        JsonElement jePermissionOption = jobjTab.get("permissionOption");
        // A viewing formula is attached only when permissionOption is exactly "formula"; in that
        // case formulaType and viewingFormula are both required.
        if(jePermissionOption != null && "formula".equals(jePermissionOption.getAsString())) {
            Formula formula = new Formula();
            // formulaType "show" keeps the formula as written; any other value, e.g. "hide", marks
            // it as inverted.
            if("show".equals(jobjTab.get("formulaType").getAsString())) {
                formula.setInverted(false);
            } else {
                formula.setInverted(true);
            }
            formula.setFormula(jobjTab.get("viewingFormula").getAsString());

            button.setViewingFormula(formula);
        }

        // dataSource is read without a null check only by Nearby and NearbyNoCategories, and
        // camera is used only by QRScanner.
        JsonElement dataSource = jobjTab.get("dataSource");
        JsonElement camera = jobjTab.get("camera");
        SnappiiButton tabSnappiiButton;
        switch (controlTypeConfig) {
            case "Custom":
               // The CustomButton is built from the prepared button and is itself returned as the
               // tab, so it keeps the tab id and no GUID hand-off happens.
               CustomButton customButton = new CustomButton(button);
                tabSnappiiButton = customButton;
                PagesParser.parse(tabSnappiiButton, jobjTab, gson, config);
                List<Control> controls = customButton.getControls();
                // If the tab holds exactly one control, and that control holds exactly one
                // VideoButton, the wrapper is dropped and the video becomes the tab's only
                // control; e.g. [container[video]] becomes [video]. The null checks cover controls
                // that were never set.
                if (controls != null && controls.size() == 1
                        && controls.get(0).getControls() != null
                        && controls.get(0).getControls().size() == 1
                        && controls.get(0).getControls().get(0) instanceof VideoButton){
                    customButton.setControls(controls.get(0).getControls());
                }
                if (jobjTab.has("availableForSubscribersOnly")) {
                    // availableForSubscribersOnly is true only for the number 1; if the key is
                    // absent the setter is not called.
                    customButton.setAvailableForSubscribersOnly(jobjTab.get("availableForSubscribersOnly").getAsInt() == 1);
                }
                customButton.setTitle(button.getTitle());
                break;
            case "Browser":
                // The browser control takes the tab's id; the button then gets a GUID and opens
                // it. Most branches below use the same hand-off.
                BrowserButton browserControl = new BrowserButton(button.getControlId());
                browserControl.setTitle(button.getTitle());
                browserControl.setControlType(ControlType.FULL_SCREEN);
                if (jeUrl != null) {
                    browserControl.setUrl(jeUrl.getAsString());
                }
                if (jobjTab.has("hasCookieConfirmation")){
                    // Only the number 1 enables cookie confirmation; other values disable it, and
                    // a missing key leaves the setting untouched.
                    browserControl.setCookieConfirmation(jobjTab.get("hasCookieConfirmation").getAsInt() == 1);
                }

                JsonElement jeHtml = jobjTab.get("html");
                if (jeHtml != null) {
                    browserControl.setHtml(jeHtml.getAsString());
                }

                JsonElement jeCodeSource = jobjTab.get("codeSource");
                if (jeCodeSource != null) {
                    browserControl.setCodeSource(jeCodeSource.getAsString());
                }

                JsonElement jeZipFileUrl = jobjTab.get("zipFileUrl");
                if (jeZipFileUrl != null) {
                    browserControl.setZipFileUrl(jeZipFileUrl.getAsString());
                }

                JsonElement jeIndexPath = jobjTab.get("indexPath");
                if (jeIndexPath != null) {
                    browserControl.setIndexPath(jeIndexPath.getAsString());
                }

                config.addControlToControlMap(browserControl);
                button.setControlId(Utils.guid());
                button.setControl(browserControl);
                // Flags on config that at least one tab uses a web view.
                config.setWebViewExist(true);
                tabSnappiiButton = button;
                break;
            case "RssReader":
                RSSReaderButton rssReaderControl = new RSSReaderButton(button.getControlId());
                rssReaderControl.setTitle(button.getTitle());
                button.setControlId(Utils.guid());
                rssReaderControl.setControlType(ControlType.FULL_SCREEN);
                // url is mandatory for an RSS tab; a missing key throws here.
                rssReaderControl.setUrl(jeUrl.getAsString());

                RSSItemControl rssItemControl;
                // The item control id is the fixed string "rss-item-control", so all RSS tabs
                // register their item control under that one id.
                rssItemControl = new RSSItemControl("rss-item-control");
                rssItemControl.setControlType(ControlType.FULL_SCREEN);
                config.addDynamicControl("rss-item-control", rssItemControl);
                config.addControlToControlMap(rssReaderControl);
                button.setControl(rssReaderControl);
                tabSnappiiButton = button;
                break;
            case "Deals":
                // The notifications list opens a "notification-item" control; both are registered,
                // and the list becomes the button's content.
                NotificationsControl notificationsControl = new NotificationsControl(button.getControlId());
                button.setControlId(Utils.guid());
                notificationsControl.setControlType(ControlType.FULL_SCREEN);

                SnappiiButton notificationControl = new NotificationItemControl("notification-item");
                notificationControl.setControlType(ControlType.FULL_SCREEN);
                config.addControlToControlMap(notificationControl);
                notificationsControl.setControl(notificationControl);

                config.addControlToControlMap(notificationsControl);
                button.setControl(notificationsControl);

                tabSnappiiButton = button;
                break;
            case "NearbyNoCategories":
                NearbyNoCategoriesButton nearbyNoCategoriesButton = new NearbyNoCategoriesButton(button.getControlId());
                button.setControlId(Utils.guid());
                // dataSource is required; a missing key throws a NullPointerException.
                nearbyNoCategoriesButton.setDataSource(dataSource.getAsString());

                JsonElement jeSearchText = jobjTab.get("searchText");
                if (jeSearchText != null) {
                    nearbyNoCategoriesButton.setSearchText(jeSearchText.getAsString());
                }
                JsonElement forceResultMatch = jobjTab.get("forceResultMatch");
                if (forceResultMatch != null) {
                    // The forceResultMatch key feeds the excludeFromSearch setting here, whereas
                    // the Search branch stores the same key as forceResultMatch.
                    nearbyNoCategoriesButton.setExcludeFromSearch(forceResultMatch.getAsString());
                }

                nearbyNoCategoriesButton.setControlType(ControlType.FULL_SCREEN);
                nearbyNoCategoriesButton.setControl(config.getControlById("nearby-item"));
                config.addControlToControlMap(nearbyNoCategoriesButton);

                button.setControl(nearbyNoCategoriesButton);
                tabSnappiiButton = button;
                break;
            case "Nearby":

                NearbyButton nearbyButton = new NearbyButton(button.getControlId());
                button.setControlId(Utils.guid());
                nearbyButton.setDataSource(dataSource.getAsString());


                nearbyButton.setControlType(ControlType.FULL_SCREEN);

                // Nearby reads its list control from config under the id "nearby-bisiness-list",
                // unlike the other nearby-style tabs, which use "nearby-item".
                nearbyButton.setControl(config.getControlById("nearby-bisiness-list"));
                config.addControlToControlMap(nearbyButton);

                button.setControl(nearbyButton);
                tabSnappiiButton = button;
                break;
            case "Favorites":
                FavoritesControl favoritesControl = new FavoritesControl(button.getControlId());
                button.setControlId(Utils.guid());
                // Records on config that a favorites tab exists.
                config.setHasFavoritesTab(true);

                favoritesControl.setControlType(ControlType.FULL_SCREEN);

                favoritesControl.setControl(config.getControlById("nearby-item"));
                config.addControlToControlMap(favoritesControl);

                button.setControl(favoritesControl);
                tabSnappiiButton = button;
                break;
            case "Search":
                SearchButton searchButton = new SearchButton(button.getControlId());
                button.setControlId(Utils.guid());
                JsonElement findDestinationText = jobjTab.get("findDestinationText");
                if (findDestinationText != null) {
                    searchButton.setFindDestinationText(findDestinationText.getAsString());
                }
                JsonElement searchForceResultMatch = jobjTab.get("forceResultMatch");
                if (searchForceResultMatch != null) {
                    searchButton.setForceResultMatch(searchForceResultMatch.getAsString());
                }
                JsonElement searchRestrictionText = jobjTab.get("searchRestrictionText");
                if (searchRestrictionText != null) {
                    searchButton.setSearchRestrictionText(searchRestrictionText.getAsString());
                }

                // searchType is required; it also decides the detail control below.
                searchButton.setSearchType(jobjTab.get("searchType").getAsString());

                JsonElement showOnlineSwitch = jobjTab.get("showOnlineSwitch");
                if (showOnlineSwitch != null) {
                    searchButton.setShowOnlineSwitch(showOnlineSwitch.getAsString());
                }
                JsonElement showSearchBar = jobjTab.get("showSearchBar");
                if (showSearchBar != null) {
                    searchButton.setShowSearchBar(showSearchBar.getAsString());
                }
                JsonElement websiteUrl = jobjTab.get("websiteUrl");
                if (websiteUrl != null) {
                    searchButton.setWebsiteUrl(websiteUrl.getAsString());
                }
                searchButton.setControlType(ControlType.FULL_SCREEN);
                // Only searchType "business" uses "nearby-item" as the detail control; any other
                // value, e.g. "web", uses "web-item".
                if ("business".equals(searchButton.getSearchType())) {

                    searchButton.setControl(config.getControlById("nearby-item"));
                } else {
                    searchButton.setControl(config.getControlById("web-item"));
                }
                config.addControlToControlMap(searchButton);
                button.setControl(searchButton);
                tabSnappiiButton = button;
                break;
            case "UniversalFormTab":
            case "PDFormTab":
            case "Form":
            case "LoginFormTab":
            case "SignupFormTab":
            case "PaymentFormTab":
                // FormParser receives the raw tab type and the prepared button. Only a
                // PdfFormControl result is put behind the button; any other form result is
                // returned as the tab itself.
                tabSnappiiButton = FormParser.parse(controlTypeConfig, jobjTab, button, gson, config);
                if (tabSnappiiButton instanceof PdfFormControl) {
                    // For a PDF form the button takes a GUID, the form keeps the id that
                    // FormParser gave it, and the button then opens the full-screen form.
                    button.setControlId(Utils.guid());
                    button.setControl(tabSnappiiButton);
                    config.addControlToControlMap(tabSnappiiButton);
                    tabSnappiiButton.setControlType(ControlType.FULL_SCREEN);
                    tabSnappiiButton = button;
                }
                break;
            case "Community":
                CommunityControl communityControl = new CommunityControl(button.getControlId());
                button.setControlId(Utils.guid());
                // explainCommunityMessage and explainCommunityTitle are both required.
                communityControl.setExplainCommunityMessage(jobjTab.get("explainCommunityMessage").getAsString());
                communityControl.setExplainCommunityTitle(jobjTab.get("explainCommunityTitle").getAsString());
                JsonElement disableAddDiscussions = jobjTab.get("disableAddDiscussions");
                // Adding discussions is disabled only when the key holds 1; a missing key leaves
                // it enabled.
                communityControl.setDisableAddDiscussions(disableAddDiscussions != null && disableAddDiscussions.getAsInt() == 1);
                communityControl.setControlType(ControlType.FULL_SCREEN);
                config.addControlToControlMap(communityControl);

                // Each community tab registers a "question-item" control that its discussion list
                // opens.
                SnappiiButton questionControl = new CommunityQuestionControl("question-item");
                questionControl.setControlType(ControlType.FULL_SCREEN);
                config.addControlToControlMap(questionControl);
                communityControl.setControl(questionControl);

                button.setControl(communityControl);
                tabSnappiiButton = button;
                break;
            case "Map":
                // locationId is passed as null, so a map tab gets a MapButton only from a
                // "locations" key and otherwise gets the plain nearby list. NearbyParser also
                // gives the button its new id, so no GUID step appears here.
                MapNearbyControl nearbyControl = NearbyParser.parse(jobjTab, button, button.getControlId(), button.getTitle(), null, config);
                config.addControlToControlMap(nearbyControl);
                button.setControl(nearbyControl);
                tabSnappiiButton = button;
                break;
            case "Drawing":
                DrawingButton drawingButton = new DrawingButton(button.getControlId());
                button.setControlId(Utils.guid());

                drawingButton.setControlType(ControlType.FULL_SCREEN);
                config.addControlToControlMap(drawingButton);
                button.setControl(drawingButton);
                tabSnappiiButton = button;
                break;
            case "QRScanner":
                QRScannerButton scannerTab = new QRScannerButton(button.getControlId());
                button.setControlId(Utils.guid());

                scannerTab.setControlType(ControlType.FULL_SCREEN);
                // These three flags are required and are true only when the value reads as the
                // string "1"; a JSON number 1 also passes, because getAsString gives "1".
                scannerTab.setLoadQRCodeList("1".equals(jobjTab.get("loadQRCodeList").getAsString()));
                scannerTab.setShowScanButton("1".equals(jobjTab.get("showScanButton").getAsString()));
                scannerTab.setNotShowActions("1".equals(jobjTab.get("notShowActions").getAsString()));
                config.addControlToControlMap(scannerTab);
                scannerTab.setControl(config.getControlById("scanner-detail"));
                if (camera != null) {
                    // Only camera "front" selects the front camera; with no camera key the setting
                    // is left untouched.
                    scannerTab.setUseFrontCamera("front".equals(camera.getAsString()));
                }
                button.setControl(scannerTab);
                tabSnappiiButton = button;
                break;
            case "QRCode":
                // A new SnappiiButton built from the prepared one becomes the tab and gets a GUID,
                // while the detail control keeps the tab's id; the prepared button itself is not
                // returned.
                SnappiiButton qrBarcodeControl = new SnappiiButton(button);
                ScannerDetailControl qrDetail = new ScannerDetailControl(button.getControlId());
                qrDetail.setControlType(ControlType.FULL_SCREEN);
                qrBarcodeControl.setControlId(Utils.guid());
                qrBarcodeControl.setControl(qrDetail);
                qrDetail.setQrCodeContent(jobjTab.get("qrCodeContent").getAsString());
                qrDetail.setQrCodeImageUrl(jobjTab.get("qrCodeImageUrl").getAsString());
                // The front camera is enabled whenever the key exists, whatever its value, so even
                // 0 or false enables it.
                qrDetail.setUseFrontCamera(jobjTab.get("useFrontCamera") != null);
                config.addControlToControlMap(qrDetail);
                tabSnappiiButton = qrBarcodeControl;
                break;
            case "AdvancedListTab":
            case "AdvancedGalleryTab":
            case "AdvancedMapTab":
            case "FormReportListTab":
            case "CalendarTab":
                // AdvancedControlParser may return a different button; that result replaces button
                // and becomes the tab.
                button = AdvancedControlParser.parse(controlTypeConfig, jobjTab, button,gson, config);
                tabSnappiiButton = button;
                break;
            case "Calculator":
                // A calculator is a calculator-flagged universal form with exactly one page, and
                // that page holds all of the tab's controls; pagination is not consulted.
                UniversalFormControl universalFormControl = new UniversalFormControl(button);
                tabSnappiiButton = universalFormControl;
                universalFormControl.setTitle(button.getTitle());
                universalFormControl.setCalculator(true);
                // The controls array is required; each element must be an object and is parsed
                // with ControlParser in order.
                JsonArray jsControls = jobjTab.get(ControlProperty.CONTROLS).getAsJsonArray();
                List<Control> calculatorControls = new ArrayList<>();
                for (int i = 0; i < jsControls.size(); i++) {
                    JsonObject jsonControl = jsControls.get(i).getAsJsonObject();
                    Control control = ControlParser.parse(jsonControl, gson, config);
                    calculatorControls.add(control);
                }
                List<SnappiiPage> pages = new ArrayList<>();
                SnappiiPage page = new SnappiiPage();
                page.setControls(calculatorControls);
                pages.add(page);
                universalFormControl.setPages(pages);
                break;
            case "Logout":
                LogoutButton logoutButton = new LogoutButton(button.getControlId());
                button.setControlId(Utils.guid());
                logoutButton.setTitle(button.getTitle());

                if (jobjTab.get("mode") != null) {
                    logoutButton.setMode(jobjTab.get("mode").getAsString());
                }

                if (jobjTab.has("needConfirmation")) {
                    // Confirmation is required only when needConfirmation holds 1; a missing key
                    // leaves the default.
                    logoutButton.setNeedConfirmation(jobjTab.get("needConfirmation").getAsInt() == 1);
                }

                JsonElement operationNameElement = jobjTab.get("operationName");
                if (operationNameElement != null) {
                    logoutButton.setOperationName(operationNameElement.getAsString());
                }

                JsonElement consumerIdElement = jobjTab.get("consumerId");
                // consumerId is read as a string first so that a blank value is skipped; a
                // non-blank value must be an integer, e.g. "42" gives 42, while "abc" throws
                // NumberFormatException.
                if (consumerIdElement != null && StringUtils.isNotBlank(consumerIdElement.getAsString())) {
                    logoutButton.setConsumerId(consumerIdElement.getAsInt());
                }

                config.addControlToControlMap(logoutButton);
                button.setControl(logoutButton);
                tabSnappiiButton = button;
                break;
            case "PDFViewerTab":
                PDFViewerControl pdfViewerControl = new PDFViewerControl(button.getControlId());
                button.setControlId(Utils.guid());

                pdfViewerControl.setControlType(ControlType.FULL_SCREEN);
                // Unlike RssReader, a PDF viewer tab may omit url.
                if (jeUrl != null) {
                    pdfViewerControl.setUrl(jeUrl.getAsString());
                }
                config.addControlToControlMap(pdfViewerControl);
                button.setControl(pdfViewerControl);
                tabSnappiiButton = button;
                break;
            default:
                // Unknown tab types return the prepared button without a content control or a GUID
                // hand-off.
                tabSnappiiButton = button;
                break;
        }
        // Whatever branch produced it, the result is marked as a tab view with view type 0 before
        // it is returned.
        tabSnappiiButton.setControlView(Control.ControlView.TAB);
        tabSnappiiButton.setControlViewType(0);
        return tabSnappiiButton;
    }
}
