// Stand-in for the program's REST server, written from the client's calls; not the real server.
package com.draviria.stubs.server.areas;

import com.draviria.stubs.server.Store;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small Hebrew, right-to-left PDF built with OpenPDF: a title, parameter lines, then one or more
 * tables, each with an optional caption, a header row, rows and total lines. Every text goes
 * through a PdfPTable with RUN_DIRECTION_RTL (plain paragraphs do not do RTL), in DejaVu Sans.
 * <pre>
 *   byte[] b = Pdf.titled("דוח").param("מתאריך", from).table(null, "שם", "סכום")
 *                 .row("א", 10f).total("סה\"כ", 10f).bytes();
 * </pre>
 *
 * Kept documents. The bookkeeping areas keep the PDF bytes of every document they create (also
 * credit documents and deposit slips), so that a reprint (the getFull*Report calls) returns the
 * same file:
 * <ul>
 * <li>{@code Map<String, byte[]> m = store.attr(Pdf.KEPT, HashMap::new)} ("documents.pdf");</li>
 * <li>key = kind + ":" + number, e.g. "invoicereceipt:12", where kind is {@link #INVOICE}
 * (Invoices, credit invoices too), {@link #RECEIPT} (Receipts, credit receipts too),
 * {@link #INVOICE_RECEIPT} (InvoiceReceipts, credits too) or {@link #DEPOSIT} (DepositDTO), and
 * number is the document's uniqueUserSequence (the number printed on it);</li>
 * <li>{@link #kept(Store, String, Object)} reads one. From a database id (dbId=…) find the row
 * first: Invoices by invoiceNumber, Receipts and InvoiceReceipts by documentId, DepositDTO by
 * depositId, and take its uniqueUserSequence.</li>
 * </ul>
 */
public final class Pdf {
    public static final String KEPT = "documents.pdf";
    public static final String INVOICE = "invoice", RECEIPT = "receipt", INVOICE_RECEIPT = "invoicereceipt",
            DEPOSIT = "deposit";

    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    private static final String BOLD = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
    private static final Color SHADE = new Color(225, 225, 225);

    private final String title;
    private final List<String> params = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();

    private static final class Section {
        final String caption;
        final String[] header;
        final List<String[]> rows = new ArrayList<>();
        final List<String[]> totals = new ArrayList<>();

        Section(String caption, String[] header) {
            this.caption = caption;
            this.header = header;
        }
    }

    private Pdf(String title) {
        this.title = title;
    }

    public static Pdf titled(String title) {
        return new Pdf(title);
    }

    /** A line "label: value"; skipped when the value is null or blank. */
    public Pdf param(String label, Object value) {
        String v = text(value);
        if (!v.isBlank()) {
            params.add(label + ": " + v);
        }
        return this;
    }

    /** A free line under the title (skipped when blank). */
    public Pdf line(String text) {
        if (text != null && !text.isBlank()) {
            params.add(text);
        }
        return this;
    }

    /** Starts a table; the caption may be null. */
    public Pdf table(String caption, String... header) {
        sections.add(new Section(caption, header));
        return this;
    }

    /** A row of the current table: dates as dd/MM/yyyy, fractions as money, null as empty. */
    public Pdf row(Object... cells) {
        String[] r = new String[current().header.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = i < cells.length ? text(cells[i]) : "";
        }
        current().rows.add(r);
        return this;
    }

    /** A total line under the current table. */
    public Pdf total(String label, Object value) {
        current().totals.add(new String[] { label, text(value) });
        return this;
    }

    private Section current() {
        if (sections.isEmpty()) {
            table(null, "");
        }
        return sections.get(sections.size() - 1);
    }

    public byte[] bytes() {
        try {
            BaseFont base = font(FONT);
            BaseFont bold = new File(BOLD).canRead() ? font(BOLD) : base;
            Font normal = new Font(base, 10);
            Font strong = new Font(bold, 10);
            Document doc = new Document(PageSize.A4, 36, 36, 36, 36);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfWriter.getInstance(doc, out);
            doc.open();
            PdfPTable head = rtl(1);
            head.addCell(cell(title, new Font(bold, 16), Element.ALIGN_CENTER, null));
            for (String p : params) {
                head.addCell(cell(p, normal, Element.ALIGN_RIGHT, null));
            }
            doc.add(head);
            for (Section s : sections) {
                int n = Math.max(1, s.header.length);
                PdfPTable t = rtl(n);
                t.setSpacingBefore(12);
                t.setHeaderRows(s.caption == null ? 1 : 2);
                if (s.caption != null) {
                    PdfPCell c = cell(s.caption, strong, Element.ALIGN_RIGHT, null);
                    c.setColspan(n);
                    t.addCell(c);
                }
                for (String h : s.header) {
                    PdfPCell c = cell(h, strong, Element.ALIGN_CENTER, SHADE);
                    c.setBorder(Rectangle.BOX);
                    t.addCell(c);
                }
                for (String[] r : s.rows) {
                    for (String v : r) {
                        PdfPCell c = cell(v, normal, Element.ALIGN_RIGHT, null);
                        c.setBorder(Rectangle.BOX);
                        t.addCell(c);
                    }
                }
                if (s.rows.isEmpty()) {
                    PdfPCell c = cell("אין נתונים", normal, Element.ALIGN_CENTER, null);
                    c.setColspan(n);
                    c.setBorder(Rectangle.BOX);
                    t.addCell(c);
                }
                for (String[] tot : s.totals) {
                    PdfPCell l = cell(tot[0], strong, Element.ALIGN_RIGHT, null);
                    l.setColspan(Math.max(1, n - 1));
                    t.addCell(l);
                    if (n > 1) {
                        t.addCell(cell(tot[1], strong, Element.ALIGN_RIGHT, null));
                    }
                }
                doc.add(t);
            }
            doc.close();
            return out.toByteArray();
        } catch (DocumentException e) {
            throw new IllegalStateException("PDF: " + e.getMessage(), e);
        }
    }

    private static BaseFont font(String path) {
        try {
            return BaseFont.createFont(path, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (IOException e) {
            throw new UncheckedIOException("font " + path + " unreadable (install fonts-dejavu-core)", e);
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PdfPTable rtl(int columns) {
        PdfPTable t = new PdfPTable(columns);
        t.setWidthPercentage(100);
        t.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        return t;
    }

    private static PdfPCell cell(String text, Font f, int align, Color bg) {
        PdfPCell c = new PdfPCell(new Phrase(text == null ? "" : text, f));
        c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        // in a right-to-left cell OpenPDF mirrors the alignment: LEFT puts the text at the right
        c.setHorizontalAlignment(align == Element.ALIGN_RIGHT ? Element.ALIGN_LEFT
                : align == Element.ALIGN_LEFT ? Element.ALIGN_RIGHT : align);
        c.setBorder(Rectangle.NO_BORDER);
        c.setPadding(4);
        if (bg != null) {
            c.setBackgroundColor(bg);
        }
        return c;
    }

    // ------------------------------------------------------------------ texts

    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Date d) {
            return date(d);
        }
        if (v instanceof Float || v instanceof Double || v instanceof BigDecimal) {
            return money(((Number) v).doubleValue());
        }
        return v.toString();
    }

    /** 1234.5 as "1,234.50"; a minus sign is kept on the left (LRM marks keep it there in RTL). */
    public static String money(double v) {
        String s = String.format("%,.2f", v);
        return v < 0 ? "\u200E" + s + "\u200E" : s;
    }

    /** 1.0 as "1", 1.5 as "1.5" (a quantity or a percent); negatives as in {@link #money}. */
    public static String number(double v) {
        String s = v == Math.rint(v) ? String.valueOf((long) v)
                : new BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return v < 0 ? "\u200E" + s + "\u200E" : s;
    }

    public static String date(Date d) {
        return d == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(d);
    }

    // ------------------------------------------------------------------ kept documents

    /** Keeps a document's PDF under kind:number (see the class comment). */
    public static void keep(Store s, String kind, Object number, byte[] pdf) {
        Map<String, byte[]> m = s.attr(KEPT, HashMap::new);
        m.put(kind + ":" + number, pdf);
    }

    /** A kept document's PDF, or null. */
    public static byte[] kept(Store s, String kind, Object number) {
        Map<String, byte[]> m = s.attr(KEPT, HashMap::new);
        return m.get(kind + ":" + number);
    }
}
