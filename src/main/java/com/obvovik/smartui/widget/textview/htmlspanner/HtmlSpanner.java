/*
 * Converts HTML, given as a string, Reader or InputStream, into an Android Spannable. HtmlCleaner
 * first parses the source into a TagNode tree. applySpan then walks that tree depth-first: for
 * each element it looks up a TagNodeHandler by tag name and calls its beforeChildren, appends text
 * nodes and recurses into child tags, then calls handleTagNode with the character range the
 * element produced. Handlers record styling in a SpanStack that is created for each conversion,
 * optionally seeded with compiled CSS rules, and applied to the text once the walk ends. Every
 * registered handler is given this spanner through setSpanner, and an optional cancellation
 * callback is polled at each node.
 */
package com.obvovik.smartui.widget.textview.htmlspanner;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.osbcp.cssparser.CSSParser;
import com.osbcp.cssparser.Rule;
import com.obvovik.smartui.widget.textview.htmlspanner.css.CSSCompiler;
import com.obvovik.smartui.widget.textview.htmlspanner.exception.ParsingCancelledException;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.FontHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.HeaderHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.ImageHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.LinkHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.ListItemHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.MonoSpaceHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.NewLineHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.PreHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyleNodeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.StyledTextHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.SubScriptHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.SuperScriptHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes.AlignmentAttributeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes.BorderAttributeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.handlers.attributes.StyleAttributeHandler;
import com.obvovik.smartui.widget.textview.htmlspanner.style.Style;
import com.obvovik.smartui.widget.textview.htmlspanner.style.StyleValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HtmlSpanner {
   public static final int HORIZONTAL_EM_WIDTH = 10;
   private HtmlCleaner htmlCleaner;
   private Map<String, TagNodeHandler> handlers;

   private FontResolver fontResolver;

   private boolean stripExtraWhiteSpace = false;
   private boolean allowStyling = true;
   private boolean useColoursFromStyle = true;

   /**
    * The handler map must exist before registerBuiltInHandlers runs, because each registration
    * puts into it; handlers registered later for the same tag replace the built-ins.
    */
   public HtmlSpanner(HtmlCleaner htmlCleaner, FontResolver fontResolver) {
      this.htmlCleaner = htmlCleaner;
      this.fontResolver = fontResolver;
      handlers = new HashMap<String, TagNodeHandler>();

      registerBuiltInHandlers();
   }

   /**
    * Default setup: a cleaner configured by createHtmlCleaner plus the system font resolver.
    */
   public HtmlSpanner() {
      this(createHtmlCleaner(), new SystemFontResolver());
   }

   public FontResolver getFontResolver() {
      return fontResolver;
   }

   public void setFontResolver(FontResolver fontResolver) {
      this.fontResolver = fontResolver;
   }

   /**
    * This delegates on every call, so a resolver swapped in with setFontResolver takes effect for
    * later lookups.
    */
   public FontFamily getFont(String family) {
      return fontResolver.getFont(family);
   }

   public void setStripExtraWhiteSpace(boolean stripExtraWhiteSpace) {
      this.stripExtraWhiteSpace = stripExtraWhiteSpace;
   }

   public boolean isStripExtraWhiteSpace() {
      return stripExtraWhiteSpace;
   }

   public boolean isAllowStyling() {
      return allowStyling;
   }

   public void setAllowStyling(boolean allowStyling) {
      this.allowStyling = allowStyling;
   }

   public void setUseColoursFromStyle(boolean useColoursFromStyle) {
      this.useColoursFromStyle = useColoursFromStyle;
   }

   public boolean isUseColoursFromStyle() {
      return useColoursFromStyle;
   }

   /**
    * A later registration for the same tag replaces the earlier handler. setSpanner binds the
    * handler to this spanner, so one handler instance shared by several tags, as the built-ins do,
    * is bound to the same spanner each time.
    */
   public void registerHandler(String tagName, TagNodeHandler handler) {
      handlers.put(tagName, handler);
      handler.setSpanner(this);
   }

   /**
    * With no handler the tag still renders, because applySpan falls back to a plain
    * StyledTextHandler.
    */
   public void unregisterHandler(String tagName) {
      handlers.remove(tagName);
   }

   public Spannable fromHtml(String source) {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, null);
   }

   /**
    * Unlike the other overloads, this one goes through the private fromTagNode, which registers
    * the CSS rules before walking the tree; it has no cancellation callback.
    */
   public Spannable fromHtml(String source, String css) {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, css, null);
   }

   private Spannable fromTagNode(TagNode root, String css, CancellationCallback cancellationCallback) {
      SpannableStringBuilder spannable = new SpannableStringBuilder();
      SpanStack spanStack = new SpanStack();

      // Rules are registered on this conversion's own stack before any span is recorded.
      parseCSSFromText(css, spanStack);

      applySpan(spannable, root, spanStack, cancellationCallback);
      // Spans are applied only after the whole tree has been walked, when every recorded range is
      // final.
      spanStack.applySpans(this, spannable);

      return spannable;
   }

   private void parseCSSFromText(String css, SpanStack spanStack) {
      // Any exception while parsing or compiling is printed and swallowed, so invalid CSS still
      // yields the converted text; rules compiled before the failure stay registered.
      try {
         List<Rule> cssParserRules;
         cssParserRules = CSSParser.parse(css);
         for(Rule rule : cssParserRules) {
            spanStack.registerCompiledRule(CSSCompiler.compile(rule, this));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public Spannable fromHtml(String source, CancellationCallback cancellationCallback) {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, cancellationCallback);
   }

   /**
    * The Reader and InputStream overloads pass on any IOException the cleaner throws while reading
    * the source.
    */
   public Spannable fromHtml(Reader source) throws IOException {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, null);
   }

   public Spannable fromHtml(Reader source, CancellationCallback cancellationCallback) throws IOException {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, cancellationCallback);
   }

   public Spannable fromHtml(InputStream source) throws IOException {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, null);
   }

   public Spannable fromHtml(InputStream source, CancellationCallback cancellationCallback) throws IOException {
      TagNode root = htmlCleaner.clean(source);

      return fromTagNode(root, cancellationCallback);
   }

   /**
    * Returns null for a tag with no registered handler.
    */
   public TagNodeHandler getHandlerFor(String name) {
      return handlers.get(name);
   }

   /**
    * Allows the use of a root that has already been parsed.
    * Useful if you want to use the same original source in multiple spans.
    */
   public Spannable fromTagNode(TagNode root, CancellationCallback cancellationCallback) {
      // A fresh builder and span stack for each call keep conversions independent, which lets one
      // parsed root be converted more than once.
      SpannableStringBuilder spannable = new SpannableStringBuilder();
      SpanStack spanStack = new SpanStack();

      applySpan(spannable, root, spanStack, cancellationCallback);
      spanStack.applySpans(this, spannable);

      return spannable;
   }

   /**
    * Creates a new HtmlCleaner with the properties this spanner needs.
    */
   private static HtmlCleaner createHtmlCleaner() {
      HtmlCleaner cleaner = new HtmlCleaner();

      CleanerProperties props = cleaner.getProperties();
      props.setAdvancedXmlEscape(true);
      props.setOmitXmlDeclaration(true);
      props.setOmitDoctypeDeclaration(false);
      props.setTranslateSpecialEntities(true);
      props.setTransResCharsToNCR(true);
      props.setRecognizeUnicodeChars(true);
      props.setIgnoreQuestAndExclam(true);
      props.setUseEmptyElementTags(false);
      // The cleaner prunes script and title elements, so their text never reaches the output.
      props.setPruneTags("script,title");

      return cleaner;
   }

   /**
    * If there is a cancellation callback and it is cancelled, this method will
    * throw a ParsingCancelledException
    */
   private void checkForCancellation(final CancellationCallback callback) {
      if(null != callback && callback.isCancelled()) {
         // The exception is unchecked and propagates out of fromHtml, and the partly built output
         // is discarded.
         throw new ParsingCancelledException();
      }
   }

   /**
    * Appends the text of the given content node, first checking for cancellation.
    *
    * @param output           The builder used to record the output.
    * @param contentTag       The tag to get content from.
    * @param spanStack        The span stack used to record styling.
    * @param cancellationCallback the cancellation callback or null if we don't care.
    */
   private void handleContent(final SpannableStringBuilder output, final Object contentTag, final SpanStack spanStack, final CancellationCallback cancellationCallback) {
      checkForCancellation(cancellationCallback);

      // The cast relies on applySpan passing only ContentNode children here.
      String text = ((ContentNode) contentTag).getContent().toString();
      text = TextUtil.replaceHtmlEntities(text, false);

      // With stripping on, non-breaking spaces become ordinary spaces, which also lets the trim
      // check below discard them.
      if(isStripExtraWhiteSpace())
         text = text.replace('\u00A0', ' ');

      // Whitespace-only nodes add nothing: a newline-and-indent node between tags is dropped,
      // while " a " is appended with its spaces. String.trim does not treat U+00A0 as whitespace,
      // so a node holding only non-breaking spaces is kept unless stripping has converted them
      // first.
      if(text.trim().length() > 0)
         output.append(text);
   }

   /**
    * Handles the given tagNode, first checking for cancellation and then delegating to the correct TagNodeHandler
    *
    * @param output           The builder used to record the output.
    * @param tagNode          The tagNode to be handled.
    * @param spanStack        The span stack used to record styling.
    * @param cancellationCallback the cancellation callback or null if we don't care.
    */
   private void applySpan(final SpannableStringBuilder output, final TagNode tagNode, final SpanStack spanStack, final CancellationCallback cancellationCallback) {
      checkForCancellation(cancellationCallback);

      TagNodeHandler tagNodeHandler = handlers.get(tagNode.getName());

      // Tags without a handler, such as html and body, get a fresh unstyled handler bound to this
      // spanner, so their children are still rendered.
      if(tagNodeHandler == null) {
         tagNodeHandler = new StyledTextHandler();
         tagNodeHandler.setSpanner(this);
      }

      // This is captured before beforeChildren runs, so anything that call appends falls inside
      // the range later passed to handleTagNode.
      final int spanStart = output.length();

      tagNodeHandler.beforeChildren(tagNode, output, spanStack);

      // A handler that renders its own content gets no child walk here, so the children's text is
      // not appended a second time.
      if(!tagNodeHandler.rendersContent()) {
         for(Object child : tagNode.getAllChildren()) {
            if(child instanceof ContentNode) {
               handleContent(output, child, spanStack, cancellationCallback);
            } else if(child instanceof TagNode) {
               applySpan(output, (TagNode) child, spanStack, cancellationCallback);
            }
         }
      }

      // The end offset is the length after all children; for example, <b>Hi</b> reached at length
      // 4 gives the range 4 to 6.
      tagNodeHandler.handleTagNode(tagNode, output, spanStart, output.length(), spanStack);
   }

   public interface CancellationCallback {
      /**
       * Will be called at times to check if the ongoing operation is cancelled.
       *
       * @return true, if the operation should be cancelled.
       */
      boolean isCancelled();
   }

   /**
    * Layers the style-attribute and alignment-attribute handlers around a base handler; the outer
    * object returned is the one that gets registered.
    */
   private static StyledTextHandler wrap(StyledTextHandler handler) {
      return new StyleAttributeHandler(new AlignmentAttributeHandler(handler));
   }

   private void registerBuiltInHandlers() {
      // One handler instance serves several tags. i, em, b, strong and the like are registered
      // without wrap, unlike the header, code and block tags.
      StyledTextHandler italics = new StyledTextHandler(new Style().setFontStyle(Style.FontStyle.ITALIC));
      registerHandler("i", italics);
      registerHandler("em", italics);
      registerHandler("cite", italics);
      registerHandler("dfn", italics);

      StyledTextHandler bold = new StyledTextHandler(new Style().setFontWeight(Style.FontWeight.BOLD));
      registerHandler("b", bold);
      registerHandler("strong", bold);

      StyledTextHandler indent = new StyledTextHandler(new Style().setMarginLeft(new StyleValue(2.0f, StyleValue.Unit.EM)));
      registerHandler("blockquote", indent);
      registerHandler("ul", indent);
      registerHandler("ol", indent);

      StyledTextHandler mono = wrap(new MonoSpaceHandler());
      registerHandler("tt", mono);
      registerHandler("code", mono);

      registerHandler("style", new StyleNodeHandler());
      registerHandler("br", new NewLineHandler(1, wrap(new StyledTextHandler())));

      // Block elements get a bottom margin of 1em.
      Style baseBlockStyle = new Style()
          .setDisplayStyle(Style.DisplayStyle.BLOCK)
          .setMarginBottom(new StyleValue(1.0f, StyleValue.Unit.EM));
      // BorderAttributeHandler sits outside the wrapped chain, and p and div share this one
      // instance.
      StyledTextHandler block = new BorderAttributeHandler(wrap(new StyledTextHandler(baseBlockStyle)));

      registerHandler("p", block);
      registerHandler("div", block);

      registerHandler("h1", wrap(new HeaderHandler(1.5f, 0.5f)));
      registerHandler("h2", wrap(new HeaderHandler(1.4f, 0.6f)));
      registerHandler("h3", wrap(new HeaderHandler(1.3f, 0.7f)));
      registerHandler("h4", wrap(new HeaderHandler(1.2f, 0.8f)));
      registerHandler("h5", wrap(new HeaderHandler(1.1f, 0.9f)));
      registerHandler("h6", wrap(new HeaderHandler(1.0f, 1.0f)));

      registerHandler("pre", new PreHandler());
      registerHandler("big", new StyledTextHandler(new Style().setFontSize(new StyleValue(1.25f, StyleValue.Unit.EM))));
      registerHandler("small", new StyledTextHandler(new Style().setFontSize(new StyleValue(0.8f, StyleValue.Unit.EM))));
      registerHandler("sub", new SubScriptHandler());
      registerHandler("sup", new SuperScriptHandler());

      registerHandler("center", new StyledTextHandler(new Style().setTextAlignment(Style.TextAlignment.CENTER)));

      registerHandler("li", new ListItemHandler());

      registerHandler("a", new LinkHandler());
      registerHandler("img", new ImageHandler());
      registerHandler("font", new FontHandler());

      Style inlineStyle = new Style().setDisplayStyle(Style.DisplayStyle.INLINE);
      // span gets the same border and attribute chain as p and div, but with inline display and no
      // bottom margin.
      registerHandler("span", new BorderAttributeHandler(wrap(new StyledTextHandler(inlineStyle))));
   }
}
