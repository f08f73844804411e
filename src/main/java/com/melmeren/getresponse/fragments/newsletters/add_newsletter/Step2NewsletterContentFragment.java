/*
 * Second step of composing a newsletter: a rich-text editor whose text is written into the shared
 * draft held by sendNewsletterBean on every change. start() sets up the editor, fills it from the
 * draft only on first creation, and then calls loadPreview(). loadPreview() either fetches a
 * reused newsletter through downloadMessage or just shows the editor. downloadMessage decides
 * whether the fetched body can be edited here; if its HTML fails validation, it shows a thumbnail
 * instead and marks the draft content UNSUPPORTED_HTML, which prepareNewsletter then keeps while
 * the editor is unstyled. nextButtonClick chooses between saving a draft for the autoresponder
 * chooser, returning for a correction, recipient selection, or going straight to the summary.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.text.Editable;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.richedittext.RichEditText;
import com.github.kubatatami.richedittext.styles.multi.LinkSpanController;
import com.github.kubatatami.richedittext.styles.multi.SizeSpanController;
import com.google.android.material.textfield.TextInputLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Content;
import com.melmeren.getresponse.api.rest.models.MessageContentSource;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.autoresponders.add.Step2AutoresponderChooseNewsletterFragment;
import com.melmeren.getresponse.fragments.autoresponders.add.Step2AutoresponderChooseNewsletterFragment_;
import com.melmeren.getresponse.fragments.dialogs.LinkFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.PanelFragment;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.editor.DynamicLinkSpanController;
import com.melmeren.getresponse.utils.editor.RichEditTextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

@GA("Message Create Content")
@Subtitle(R.string.compose_email)
public class Step2NewsletterContentFragment extends PanelFragment implements LinkFragment.OnLinkAdd {

	protected TextInputLayout messageViewLayout;
	protected RichEditText messageView;
	protected ImageView previewView;
	protected ContentLoadingProgressBar progressView;
	protected View tryAgainView;

	/**
	 * When non-null, the next button skips recipient selection and opens the summary with these
	 * contacts already selected.
	 */
	protected HashSet<String> contactsIds;
	/**
	 * When true, the next button only goes back, since the text listener has already written the
	 * edited content into the draft.
	 */
	protected boolean correction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return wrapView(inflater, group, R.layout.fragment_step2_newsletter_content);
	}

	/**
	 * The draft is copied into the editor only on first creation; later calls still register the
	 * listener and reload the preview.
	 */
	public void start() {
		initMessageView();
		if (isFirstTimeCreated()) {
			preFillMessage();
		}
		loadPreview();
	}

	@Override
	protected boolean isNextEnabled() {
		// Next stays disabled until the draft holds content, which the editor's change listener
		// keeps up to date.
		return sendNewsletterBean.hasContent();
	}

	@Override
	public void onConnectCallbacks(CallbacksConnector connector) {
		super.onConnectCallbacks(connector);
		connector.connectCallback(downloadMessage);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getMainActivity().showKeyboard();
		}
	}

	/**
	 * Each text change rebuilds the draft content from the editor and re-evaluates the next
	 * button, so the draft mirrors the editor.
	 */
	private void initMessageView() {
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SizeSpanController.Size.LARGE.getSize());
		messageView.registerController(LinkSpanController.class, new DynamicLinkSpanController());
		messageView.addOnTextChangeListener(view -> {
			prepareNewsletter(sendNewsletterBean.getNewNewsletter());
			checkNext();
		});
	}

	/**
	 * Only SUPPORTED_HTML and PLAIN content is loaded into the editor; other types leave it empty
	 * but still run the custom-field pass, and null content does nothing.
	 */
	public void preFillMessage() {
		Content content = sendNewsletterBean.getNewNewsletter().getContent();
		if (content != null) {
			if (content.getType().equals(Content.Type.SUPPORTED_HTML)) {
				messageView.setHtml(content.getHtml());
			} else if (content.getType().equals(Content.Type.PLAIN)) {
				messageView.setText(content.getPlain());
			}
			RichEditTextUtils.findAndMakeInseparableCustomField(messageView);
		}
	}

	@Override
	public void nextButtonClick() {
		// If the autoresponder chooser fragment is found, the draft is saved on the server as a
		// DRAFT, and addDraftForAutoresponderCallback returns to the chooser.
		Step2AutoresponderChooseNewsletterFragment chooseFragment = findFragment(Step2AutoresponderChooseNewsletterFragment_.class);
		if (chooseFragment != null) {
			Newsletter newNewsletter = getNewsletter();
			newNewsletter.setNewsletterType(Newsletter.Type.DRAFT);
			connection.getApi().addNewsletter(newNewsletter, generateCallback(addDraftForAutoresponderCallback));
		} else if (correction) {
			back();
		} else if (contactsIds == null) {
			getMainActivity().openFragment(Step3NewsletterSelectRecipientsFragment_.builder().gaDimension(getNextScreenDimension()).build(), true);
		} else {
			openSummaryWithoutChoosingRecipients();
		}
	}

	/**
	 * Fresh send settings replace any earlier ones, carrying the passed contact ids, with canBack
	 * set to false.
	 */
	private void openSummaryWithoutChoosingRecipients() {
		Newsletter.SendSettings sendSettings = new Newsletter.SendSettings();
		sendSettings.setSelectedContacts(contactsIds);
		sendSettings.setCanBack(false);
		sendNewsletterBean.getNewNewsletter().setSendSettings(sendSettings);
		getMainActivity().openFragment(Step5NewsletterSummaryFragment_.builder().gaDimension(getNextScreenDimension()).build(), true);
	}

	/**
	 * Copies the map so the next screen gets its own instance.
	 */
	public HashMap<Integer, String> getNextScreenDimension() {
		return new HashMap<>(sendNewsletterBean.getNextScreenDimension(super.getScreenDimension()));
	}

	@Override
	protected Newsletter getNewsletter() {
		return sendNewsletterBean.getNewNewsletter();
	}

	/**
	 * Styled text becomes SUPPORTED_HTML with the custom engine and the openrate flag; the
	 * clicktrack flag is added only when the text holds at least one URLSpan. Unstyled text
	 * becomes PLAIN with the text engine, unless the draft already holds UNSUPPORTED_HTML, which
	 * is left as is so the reused body is not replaced by the editor text.
	 */
	protected void prepareNewsletter(Newsletter newsletter) {
		if (messageView.isStyled()) {
			Content content = new Content();
			newsletter.setContent(content);
			content.setType(Content.Type.SUPPORTED_HTML);
			content.setHtml(messageView.getHtml());
			newsletter.setEditorEngine(Newsletter.EDITOR_ENGINE_CUSTOM);
			newsletter.getFlags().add("openrate");
			Editable tempSpanString = messageView.getText();
			if (tempSpanString.getSpans(0,
					tempSpanString.length(), URLSpan.class).length > 0) {
				newsletter.getFlags().add("clicktrack");
			}
		} else if (newsletter.getContent() == null || newsletter.getContent().getType() != Content.Type.UNSUPPORTED_HTML) {
			Content content = new Content();
			newsletter.setContent(content);
			content.setType(Content.Type.PLAIN);
			content.setPlain(messageView.getText().toString());
			newsletter.setEditorEngine(Newsletter.EDITOR_ENGINE_TEXT);
		}
	}

	/**
	 * A reused newsletter hides the retry view, shows progress and is fetched; downloadMessage's
	 * onFinish hides the progress again. Without one, the editor is shown directly.
	 */
	protected void loadPreview() {
		if (sendNewsletterBean.getReusedNewsletter() != null) {
			tryAgainView.setVisibility(View.GONE);
			progressView.show();
			connection.getApi().newsletter(sendNewsletterBean.getReusedNewsletter().getId(), generateCallback(downloadMessage));
		} else {
			messageViewLayout.setVisibility(View.VISIBLE);
			if (isFirstTimeCreated()) {
				focusMessageView();
			}
		}
	}

	/**
	 * isValidHtml signals invalid HTML by throwing IOException; the result matters only when the
	 * fetched newsletter is HTML. Invalid HTML hides the editor and shows a thumbnail, and the
	 * draft is marked UNSUPPORTED_HTML. Otherwise the editor is filled only on first creation
	 * while the draft has no content, so an existing draft is never overwritten.
	 */
	Callback<Newsletter> downloadMessage = new Callback.Builder<Newsletter>()
			.onSuccess(newsletter -> {
				boolean validHtml;
				try {
					messageView.isValidHtml(newsletter.getContent().getHtml());
					validHtml = true;
				} catch (IOException e) {
					validHtml = false;
				}
				if (newsletter.isHtml() && !validHtml) {
					Content content = newsletter.getContent();
					messageViewLayout.setVisibility(View.GONE);
					previewView.setVisibility(View.VISIBLE);
					imageManager.showThumb(newsletter, previewView, false);
					// For the V3 engine, the draft's engine is cleared and its content becomes a
					// source reference to the reused newsletter's id instead of a copy of the
					// fetched content.
					if (sendNewsletterBean.getNewNewsletter().getEditorEngine().equals(Newsletter.EDITOR_ENGINE_V3)) {
						sendNewsletterBean.getNewNewsletter().setEditorEngine(null);
						content = new Content();
						content.setSource(new MessageContentSource(MessageContentSource.MessageContentSourceType.NEWSLETTER, sendNewsletterBean.getReusedNewsletter().getId()));
					}
					content.setType(Content.Type.UNSUPPORTED_HTML);
					sendNewsletterBean.getNewNewsletter().setContent(content);
				} else {
					messageViewLayout.setVisibility(View.VISIBLE);
					if (isFirstTimeCreated() && sendNewsletterBean.getNewNewsletter().getContent() == null) {
						if (!newsletter.isHtml()) {
							messageView.setText(newsletter.getContent().getPlain());
						} else {
							messageView.setHtml(newsletter.getContent().getHtml());
						}
						focusMessageView();
					}
				}
				// Runs after both branches, because content may change here without any text
				// change firing the listener.
				checkNext();
			})
			.onError(e -> tryAgainView.setVisibility(View.VISIBLE))
			.onProgress(values -> progressView.setProgress(values))
			.onFinish(() -> progressView.hide())
			.build();

	/**
	 * Setting the cursor at the end and focusing are posted to run later on the view's queue,
	 * while the keyboard is requested at once.
	 */
	private void focusMessageView() {
		messageView.post(() -> {
			messageView.setSelection(messageView.length());
			messageView.requestFocus();
		});
		getMainActivity().showKeyboard();
	}

	/**
	 * On success, the saved draft is handed to the chooser and two memory cache entries are
	 * cleared; the fragment returns to the chooser only after the newsletter refresh completes,
	 * and that subscription is tracked in compositeDisposable.
	 */
	private DialogCallback<Newsletter> addDraftForAutoresponderCallback = new DialogCallback.Builder<Newsletter>(this)
			.onSuccess(newsletter -> {
				Step2AutoresponderChooseNewsletterFragment chooseFragment = findFragment(Step2AutoresponderChooseNewsletterFragment_.class);
				if (chooseFragment != null) {
					chooseFragment.setMessage(newsletter);
				}
				connection.clearMemoryCache(7);
				connection.clearMemoryCache(6);
				compositeDisposable.addAll(newslettersManager.refreshNewsletters().subscribe(() -> {
					back(Step2AutoresponderChooseNewsletterFragment_.class.getSimpleName());
				}));
			})
			.build();

	/**
	 * The link under the cursor is edited in place if there is one, otherwise a new link is added;
	 * either way its span text is then replaced with the given text.
	 */
	@Override
	public void onLinkAdd(String url, String text, String alt) {
		LinkSpanController.Link link = messageView.getCurrentLink();
		if (link != null) {
			link.setAlt(alt);
			link.setUrl(url);
		} else {
			link = messageView.addLink(alt, url);
		}
		messageView.changeTextOnSpan(text, link.getSpan());
		analyticsUtils.sendEvent(getScreenName(), GACategory.UI_EDITOR, GAAction.LINK, "added");
	}

	@Override
	protected RichEditText getRichEditText() {
		return messageView;
	}
}
