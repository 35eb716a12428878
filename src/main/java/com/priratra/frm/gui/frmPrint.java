/*
 * Builds and shows JFreeReport print previews of two Swing tables: one from FRM.getFRM() and one
 * from frmCompare.getModuleTree(null,null,false). Both methods follow the same steps. They start
 * the report engine and scale the on-screen column widths to the page width. They then build a
 * header with a title and lined column labels, an empty footer label, and an item band with one
 * text field per column bound by column name. Finally they attach the table model as data and open
 * a centered preview frame. The layout arrays and the loop counter are instance fields that each
 * call rewrites, and the lines after the column loops rely on the counter's final value.
 */
package com.priratra.frm.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import javax.swing.JOptionPane;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jfree.report.ElementAlignment;
import org.jfree.report.ItemBand;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.ReportFooter;
import org.jfree.report.ReportHeader;
import org.jfree.report.ReportProcessingException;
import org.jfree.report.elementfactory.LabelElementFactory;
import org.jfree.report.elementfactory.StaticShapeElementFactory;
import org.jfree.report.elementfactory.TextFieldElementFactory;
import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.style.ElementStyleSheet;
import org.jfree.report.style.FontDefinition;
import org.jfree.ui.FloatDimension;
import org.jfree.ui.RefineryUtilities;

/**
 * Holds the column layout from the most recent print call in its fields; each method reassigns all
 * of them before using them.
 */
public class frmPrint {
    /**
     * Loop counter shared by every loop in both methods; after a loop over the columns it equals
     * the column count, and the code after the header and item loops uses that value to index the
     * right edge in columnPos.
     */
    int i;
    /**
     * Sum of the on-screen widths of all table columns, used as the divisor when scaling columns
     * to the page.
     */
    int width;
    /**
     * Printed width of each column, in page units.
     */
    float[] columnWidth;
    /**
     * Left x position of each column on the page, plus one extra trailing entry that holds the
     * right edge of the last column.
     */
    float[] columnPos;

     /**
     * The frmPrintConversion method shows the FRM conversion table in a print preview.  This method uses the JFreeReport library
     */
     public void frmPrintConversion() {
        // The report engine is booted before any report object is built, and each method does this
        // itself so either can be called first.
        JFreeReportBoot.getInstance().start();
        JFreeReport report = new JFreeReport();
        report.setName( FRM.resources.getString ( "msg.printrpt" ) );
        TableModel table = FRM.getFRM().getModelFrmTable();
        // The layout assumes column i of this column model describes column i of the table model
        // above.
        TableColumnModel columnModel = FRM.getFRM().getColumnModelFrmTable();
        width=0;
        columnPos = new float[table.getColumnCount()+1];
        columnWidth = new float[table.getColumnCount()];
        // Adds up the current screen widths, so a zero-width column contributes nothing.
        for(i = 0; i < table.getColumnCount(); i++) {
           width = width + columnModel.getColumn(i).getWidth();
        }
        if(width != 0){
            for(i = 0; i < table.getColumnCount(); i++) {
                // Scales each column in proportion so the columns together fill the page width.
                // Example: screen widths 100, 200 and 100 give width 400, so on a page 468 units
                // wide the columns get 117, 234 and 117.
                columnWidth[i] = report.getPageDefinition().getWidth() * columnModel.getColumn(i).getWidth() / width;
            }
        }
        else {
            // When all columns report zero width, the proportional formula would divide by zero,
            // so the page is split evenly instead; with no columns at all this loop does not run.
            for(i = 0; i < table.getColumnCount(); i++) {
                columnWidth[i] = report.getPageDefinition().getWidth() / table.getColumnCount();
            }
        }
        columnPos[0] = 0.0f;
        // Running sum of widths; continuing the example, the positions become 0, 117, 351 and 468,
        // the last being the right edge.
        for(i = 1; i <= table.getColumnCount(); i++) {
           columnPos[i] = columnWidth[(i - 1)] + columnPos[(i - 1)];
        }
        // the header shows static text
        ReportHeader header = new ReportHeader();
        header.setName("Report-Header");
        header.getStyle().setStyleProperty
            (ElementStyleSheet.MINIMUMSIZE, new org.jfree.ui.FloatDimension(0, 5));
        header.getStyle().setFontDefinitionProperty
            (new FontDefinition("Sans Serif", 20, true, false, false, false));
        LabelElementFactory hlb = new LabelElementFactory();
        hlb.setName("Report-Header-Label");
        hlb.setAbsolutePosition(new Point2D.Float(0.0f, 0.0f));
        hlb.setMinimumSize(new org.jfree.ui.FloatDimension(-400, 24));
        hlb.setHorizontalAlignment(ElementAlignment.CENTER);
        hlb.setVerticalAlignment(ElementAlignment.MIDDLE);
        hlb.setText(FRM.resources.getString ( "msg.printrpt" ));
        header.addElement(hlb.createElement());
        // Set after the title element is created, so the title keeps the band's 20-point bold font
        // while every column label made from this reused factory uses 12.
        hlb.setFontSize(new Integer(12));
        for(i = 0; i < table.getColumnCount(); i++) {
            hlb.setName("Column" + String.valueOf(i));
            // Each label is 4 units narrower than its column, leaving a small gap before the next
            // column's separator line.
            hlb.setMinimumSize(new FloatDimension((columnWidth[i] - 4.0f),24));
            // Column labels sit at y 30, below the title row.
            hlb.setAbsolutePosition(new Point2D.Float(columnPos[i], 30.0f));
            hlb.setHorizontalAlignment(ElementAlignment.CENTER);
            hlb.setVerticalAlignment(ElementAlignment.MIDDLE);
            hlb.setText(table.getColumnName(i));
            header.addElement(hlb.createElement());
            // Vertical separator at this column's left edge, spanning y 25 to 53 around the label
            // row.
            header.addElement(StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(columnPos[i], 53f, columnPos[i], 25f)));
            }
        // After the loop i equals the column count, so columnPos[i] is the right edge of the last
        // column and this line closes the label grid.
        header.addElement( StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(columnPos[i], 53f, columnPos[i], 25f)));
        // Horizontal rule at y 25 along the top of the column label grid.
        header.addElement( StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(0, 25f, 467f, 25f)));
        report.setReportHeader(header);

        // The footer shows just a simple label
        final ReportFooter footer = new ReportFooter();
        footer.setName("Report-Footer");
        footer.getStyle().setStyleProperty
                (ElementStyleSheet.MINIMUMSIZE, new FloatDimension(0, 4));
        footer.getStyle().setFontDefinitionProperty
                (new FontDefinition("Sans Serif", 12, false, false, false, false));
        final LabelElementFactory flb = new LabelElementFactory();
        flb.setName("Report-Footer-Label");
        flb.setAbsolutePosition(new Point2D.Float(0.0f, 0.0f));
        flb.setMinimumSize(new FloatDimension(-100, 24));
        flb.setHorizontalAlignment(ElementAlignment.RIGHT);
        flb.setVerticalAlignment(ElementAlignment.BOTTOM);

        // With empty text the footer takes its minimum height but prints nothing visible.
        flb.setText("");
        footer.addElement(flb.createElement());
        report.setReportFooter(footer);

        // prepare the report itemband.
        final ItemBand items = report.getItemBand();
        items.setName("Items");
        items.getStyle().setFontDefinitionProperty
                (new FontDefinition("Sans Serif", 11, false, false, false, false));

        // one text field per table column, bound to the column by its name
        final TextFieldElementFactory factory = new TextFieldElementFactory();
        factory.setColor(Color.black);
        // Null cell values print as empty text rather than a placeholder.
        factory.setNullString("");
        factory.setHorizontalAlignment(ElementAlignment.CENTER);
        factory.setVerticalAlignment(ElementAlignment.MIDDLE);

        for(i = 0; i < table.getColumnCount(); i++) {
            factory.setName(table.getColumnName(i));
            factory.setMinimumSize(new FloatDimension(100,20));
            factory.setAbsolutePosition(new Point2D.Float(columnPos[i], 0.0f));
            // The field name is how the report engine finds each row's value in the table model
            // set as data below, so it must match the column name exactly.
            factory.setFieldname(table.getColumnName(i));
            items.addElement(factory.createElement());
            // Vertical line at the column's left edge, repeated in every row so the lines form the
            // table's column borders.
            items.addElement(StaticShapeElementFactory.createVerticalLine
                (null, null, new BasicStroke(1.0f), columnPos[i]));
        }
            // As in the header, i now equals the column count, which gives the right border of the
            // last column.
            items.addElement(StaticShapeElementFactory.createVerticalLine
                (null, null, new BasicStroke(1.0f), columnPos[i]));
            // Horizontal line at y 1 in each row, separating consecutive rows.
            items.addElement(StaticShapeElementFactory.createHorizontalLine
                (null, null, new BasicStroke(1.0f), 1.0));
        // finally add the table model as datasource for the main band.

        report.setData(table);

        // and show the report in a preview frame.

        final PreviewFrame frame;
        try {
            // If report processing fails, the exception's message is shown instead of the preview.
            frame = new PreviewFrame(report);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            frame.setVisible(true);
        }
        catch (ReportProcessingException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    /**
     * The frmPrintPalette method shows the FRM palette table in a print preview.  This method uses the JFreeReport library
     */
     public void frmPrintPalette() {
        // Same steps as frmPrintConversion; only the title key, the data source and the row font
        // size differ.
        JFreeReportBoot.getInstance().start();
        JFreeReport report = new JFreeReport();
        report.setName(FRM.resources.getString ( "project.properties" ));
        // The table model and the column model come from two separate calls with the same
        // arguments, and the layout assumes both describe the same columns in the same order.
        TableModel table = frmCompare.getModuleTree(null,null,false).getModelTable();
        TableColumnModel columnModel = frmCompare.getModuleTree(null,null,false).getColumnModelTable();
        width=0;
        columnPos = new float[table.getColumnCount()+1];
        columnWidth = new float[table.getColumnCount()];
        for(i = 0; i < table.getColumnCount(); i++) {
           width = width + columnModel.getColumn(i).getWidth();
        }
        if(width != 0){
            for(i = 0; i < table.getColumnCount(); i++) {
                columnWidth[i] = report.getPageDefinition().getWidth() * columnModel.getColumn(i).getWidth() / width;
            }
        }
        else {
            for(i = 0; i < table.getColumnCount(); i++) {
                columnWidth[i] = report.getPageDefinition().getWidth() / table.getColumnCount();
            }
        }
        columnPos[0] = 0.0f;
        for(i = 1; i <= table.getColumnCount(); i++) {
           columnPos[i] = columnWidth[(i - 1)] + columnPos[(i - 1)];
        }
        // the header shows static text
        ReportHeader header = new ReportHeader();
        header.setName("Report-Header");
        header.getStyle().setStyleProperty
            (ElementStyleSheet.MINIMUMSIZE, new org.jfree.ui.FloatDimension(0, 5));
        header.getStyle().setFontDefinitionProperty
            (new FontDefinition("Sans Serif", 20, true, false, false, false));
        LabelElementFactory hlb = new LabelElementFactory();
        hlb.setName("Report-Header-Label");
        hlb.setAbsolutePosition(new Point2D.Float(0.0f, 0.0f));
        hlb.setMinimumSize(new org.jfree.ui.FloatDimension(-400, 24));
        hlb.setHorizontalAlignment(ElementAlignment.CENTER);
        hlb.setVerticalAlignment(ElementAlignment.MIDDLE);
        // The title uses the same resource key as the report name set above.
        hlb.setText(FRM.resources.getString ( "project.properties" ));
        header.addElement(hlb.createElement());
        hlb.setFontSize(new Integer(12));
        for(i = 0; i < table.getColumnCount(); i++) {
            hlb.setName("Column" + String.valueOf(i));
            hlb.setMinimumSize(new FloatDimension((columnWidth[i] - 4.0f),24));
            hlb.setAbsolutePosition(new Point2D.Float(columnPos[i], 30.0f));
            hlb.setHorizontalAlignment(ElementAlignment.CENTER);
            hlb.setVerticalAlignment(ElementAlignment.MIDDLE);
            hlb.setText(table.getColumnName(i));
            header.addElement(hlb.createElement());
            header.addElement(StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(columnPos[i], 53f, columnPos[i], 25f)));
            }
        // i equals the column count here, so this draws the right edge of the last header column.
        header.addElement( StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(columnPos[i], 53f, columnPos[i], 25f)));
        header.addElement( StaticShapeElementFactory.createLineShapeElement("", Color.black, new BasicStroke(1.0f), new Line2D.Float(0, 25f, 467f, 25f)));
        report.setReportHeader(header);

        // The footer shows just a simple label
        final ReportFooter footer = new ReportFooter();
        footer.setName("Report-Footer");
        footer.getStyle().setStyleProperty
                (ElementStyleSheet.MINIMUMSIZE, new FloatDimension(0, 4));
        footer.getStyle().setFontDefinitionProperty
                (new FontDefinition("Sans Serif", 12, false, false, false, false));
        final LabelElementFactory flb = new LabelElementFactory();
        flb.setName("Report-Footer-Label");
        flb.setAbsolutePosition(new Point2D.Float(0.0f, 0.0f));
        flb.setMinimumSize(new FloatDimension(-100, 24));
        flb.setHorizontalAlignment(ElementAlignment.RIGHT);
        flb.setVerticalAlignment(ElementAlignment.BOTTOM);

        flb.setText("");
        footer.addElement(flb.createElement());
        report.setReportFooter(footer);

        // prepare the report itemband.
        final ItemBand items = report.getItemBand();
        items.setName("Items");
        items.getStyle().setFontDefinitionProperty
                (new FontDefinition("Sans Serif", 10, false, false, false, false));

        // one text field per table column, bound to the column by its name
        final TextFieldElementFactory factory = new TextFieldElementFactory();
        factory.setColor(Color.black);
        factory.setNullString("");
        factory.setHorizontalAlignment(ElementAlignment.CENTER);
        factory.setVerticalAlignment(ElementAlignment.MIDDLE);

        for(i = 0; i < table.getColumnCount(); i++) {
            factory.setName(table.getColumnName(i));
            factory.setMinimumSize(new FloatDimension(100,20));
            factory.setAbsolutePosition(new Point2D.Float(columnPos[i], 0.0f));
            factory.setFieldname(table.getColumnName(i));
            items.addElement(factory.createElement());
            items.addElement(StaticShapeElementFactory.createVerticalLine
                (null, null, new BasicStroke(1.0f), columnPos[i]));
        }
            // Right border of the last column in each row, again indexed by i after the loop.
            items.addElement(StaticShapeElementFactory.createVerticalLine
                (null, null, new BasicStroke(1.0f), columnPos[i]));
            items.addElement(StaticShapeElementFactory.createHorizontalLine
                (null, null, new BasicStroke(1.0f), 1.0));
        // finally add the table model as datasource for the main band.

        report.setData(table);

        // and show the report in a preview frame.

        final PreviewFrame frame;
        // If building the preview throws ReportProcessingException, its message is shown in a
        // dialog and no preview opens.
        try {
            frame = new PreviewFrame(report);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            frame.setVisible(true);
        }
        catch (ReportProcessingException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

}
