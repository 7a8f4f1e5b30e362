/*
 * Shows a handshape palette dialog whose center panel is chosen by palette ID, and lets that panel
 * be swapped while the dialog is open. ID "2" gets a LettersPalette, which is also handed to the
 * selection panel when it is one of the two supported kinds. Any other ID gets a general hand
 * shape palette panel. The panel sits alone in a container, so itemStateChanged can replace it
 * when a palette name is picked. On Enter, actionPerformed checks the one-frame rules and copies
 * the chosen handshapes into the bean. It then notifies the parent and returns to the parent
 * dialog; Cancel only disposes.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GlossPaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class GlossPaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends GeneralPaletteDialog<T, K> {

    /**
     * Replaced on each palette switch, so it always refers to the panel currently shown in the
     * container.
     */
    private GeneralHandShapePalettePanel<T, K> centerPalettePanel;
    private final JPanel centerPalettePanelContainer;

    public GlossPaletteDialog(HandShapesPaletteFormBean formBean,
                              HandShapeFormBean bean,
                              SS3CodingScheme scheme,
                              JDialog parentDialog,
                              ParentPaletteInformationHelper<K> parentHandShapePanel,
                              T selectionPanel,
                              String defaultMenuID,
                              String paletteID) {

        super(formBean,
                bean,
                scheme,
                parentDialog,
                parentHandShapePanel,
                selectionPanel,
                defaultMenuID,
                "1",
                paletteID);

        // The starting palette follows the hand selected in the parent panel: the dominant palette
        // ID if the dominant hand is selected, otherwise the non-dominant one.
        String selectedPaletteID = super.getParentHandShapePanel().isDomHandSelected()
                ? super.getPaletteInformationHelper().getCurrentDomPaletteID()
                : super.getPaletteInformationHelper().getCurrentNDomPaletteID();

        // Palette IDs are compared as strings, and only "2" selects the letters palette.
        if (selectedPaletteID.equals("2")) {
            this.centerPalettePanel = new LettersPalette<>(formBean,
                    scheme,
                    super.getParentHandShapePanel(),
                    selectionPanel,
                    super.getPaletteInformationHelper().getCurrentTemplateID(),
                    selectedPaletteID);

            // Selection panels of any other SelectedPanel type are given no reference to the
            // letters palette.
            if(selectionPanel instanceof SelectedHandshapesPanel){
                SelectedHandshapesPanel shp = (SelectedHandshapesPanel) selectionPanel;
                shp.setLettersPalette((LettersPalette) this.centerPalettePanel);
            }
            else if(selectionPanel instanceof SelectedGestureHandshapesPanel){
                SelectedGestureHandshapesPanel sghp = (SelectedGestureHandshapesPanel) selectionPanel;
                sghp.setLettersPalette((LettersPalette) this.centerPalettePanel);
            }
        } else {
            this.centerPalettePanel = new GeneralHandShapePalettePanel<>(formBean,
                    scheme,
                    super.getParentHandShapePanel(),
                    selectionPanel,
                    super.getPaletteInformationHelper().getCurrentTemplateID(),
                    selectedPaletteID);
        }

        this.centerPalettePanelContainer = new JPanel();
        // A one-cell GridLayout stretches the single palette panel to fill the container.
        this.centerPalettePanelContainer.setLayout(new GridLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.centerPalettePanelContainer.add(this.centerPalettePanel, gridBagConstraints);

        // The container fills the dialog's center, and pack sizes the dialog to the new palette
        // panel.
        super.add(centerPalettePanelContainer, BorderLayout.CENTER);
        super.revalidate();
        super.pack();
        super.repaint();
    }

    public GeneralHandShapePalettePanel<T, K> getCenterPalettePanel() {
        return centerPalettePanel;
    }

    public JPanel getCenterPalettePanelContainer() {
        return centerPalettePanelContainer;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        int stateChange = e.getStateChange();

        // Changing a combo box item fires a DESELECTED event and then a SELECTED event, so
        // returning on the first keeps the panel from being rebuilt twice.
        if (stateChange != ItemEvent.SELECTED)
            return;

        String currentItem = (String) e.getItem();
        CSHandShapeTemplate defaultTemplate = (CSHandShapeTemplate) super.getScheme().getHandShapeTemplates().getTemplates().get(super.getPaletteInformationHelper().getCurrentTemplateID());
        // Each palette's display name is the template label plus the palette name, so a template
        // label "Base" and palette "Letters" give "Base - Letters". Only an exact match updates
        // the ID.
        String palettePrefix = defaultTemplate.getLabel();

        for (CSHandShapePalette palette : super.getPaletteInformationHelper().getHandShapePalettes()) {
            String paletteName = String.format("%s - %s", palettePrefix, palette.getName());

            if (currentItem.equals(paletteName)) {
                // Only the dominant palette ID is written, and the rebuild below reads that same
                // ID. If no name matches, the panel is rebuilt with the unchanged ID.
                super.getPaletteInformationHelper().setCurrentDomPaletteID(palette.getId());
                break;
            }
        }

        // The old panel is removed before the new one is added, so the container never holds more
        // than one palette.
        this.centerPalettePanelContainer.remove(this.centerPalettePanel);

        if (super.getPaletteInformationHelper().getCurrentDomPaletteID().equals("2")) {

            this.centerPalettePanel = new LettersPalette<T, K>(super.getFormBean(),
                    super.getScheme(),
                    super.getParentHandShapePanel(),
                    super.getSelectionPanel(),
                    super.getPaletteInformationHelper().getCurrentTemplateID(),
                    super.getPaletteInformationHelper().getCurrentDomPaletteID());

            T selectionPanel = super.getSelectionPanel();
            if(selectionPanel instanceof SelectedHandshapesPanel){
                SelectedHandshapesPanel shp = (SelectedHandshapesPanel) selectionPanel;
                shp.setLettersPalette((LettersPalette) this.centerPalettePanel);
            }
            else if(selectionPanel instanceof SelectedGestureHandshapesPanel){
                SelectedGestureHandshapesPanel sghp = (SelectedGestureHandshapesPanel) selectionPanel;
                sghp.setLettersPalette((LettersPalette) this.centerPalettePanel);
            }
        } else {
            this.centerPalettePanel = new GeneralHandShapePalettePanel<T, K>(super.getFormBean(),
                    super.getScheme(),
                    super.getParentHandShapePanel(),
                    super.getSelectionPanel(),
                    super.getPaletteInformationHelper().getCurrentTemplateID(),
                    super.getPaletteInformationHelper().getCurrentDomPaletteID());
        }

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        this.centerPalettePanelContainer.add(this.centerPalettePanel, gridBagConstraints);
        this.centerPalettePanelContainer.revalidate();
        // Resizing to the preferred size lets the dialog grow or shrink to fit palettes of
        // different sizes.
        super.setSize(super.getPreferredSize());
        this.centerPalettePanelContainer.repaint();

        super.revalidate();
        super.repaint();
        // Requests a collection after the old palette panel and its images are dropped.
        System.gc();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        HandShapeFormBean bean = super.getBean();
        HandShapesPaletteFormBean formBean = super.getFormBean();
        // The parent helper must implement GlossPaletteInformationHelper, otherwise this cast
        // throws ClassCastException.
        GlossPaletteInformationHelper parentHandShapePanel = (GlossPaletteInformationHelper) super.getParentHandShapePanel();

        if (actionCommand.equals(super.getCANCEL())) {
            super.dispose();
        } else if (actionCommand.equals(super.getENTER())) {
            ArrayList<HandShapeImage> selectedHandShapeImages = super.getSelectionPanel().getHandshapes();

            // For a one-frame entity, more than one handshape, or different start and end
            // handshapes, is rejected. Each return leaves the dialog open so the user can correct
            // the choice. An empty selection passes.
            if (parentHandShapePanel.isOneFrameEntity()) {
                if (selectedHandShapeImages.size() > 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_HANDSHAPES_EXACTLY_ONE);
                    return;
                }

                if (parentHandShapePanel.getSelectedSameDifStartEndHandshapes() == StartEndHandshapesType.DIFFERENT) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SET_DIF_START_END_ONE_FRAME);
                    return;
                }
            }

            // Flags the bean as changed before any handshape list is assigned.
            bean.setUpdated(true);

            // A physical side is mapped to dominant or non-dominant by the dominant hand. For a
            // right-dominant signer, the right palette fills the dominant list and the left
            // palette the non-dominant list. For a left-dominant signer this is reversed.
            if (super.getFormBean().getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT) {
                // Right palette
                if (parentHandShapePanel.isDominantHandRight()) {
                    // Right palette & right-dominant
                    bean.setSelectedDomHandShapeImages(selectedHandShapeImages);
                } else {
                    // Right palette & left-dominant
                    bean.setSelectedNdomHandShapeImages(selectedHandShapeImages);
                }
            }

            if (super.getFormBean().getPaletteType() == HandShapesPaletteFormBean.PaletteType.LEFT) {
                // Left palette
                if (parentHandShapePanel.isDominantHandRight()) {
                    // Left palette & right-dominant
                    bean.setSelectedNdomHandShapeImages(selectedHandShapeImages);
                } else {
                    // Left palette & left-dominant
                    bean.setSelectedDomHandShapeImages(selectedHandShapeImages);
                }
            }

            // A combined palette assigns the same list object to both hands.
            if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT_N_LEFT) {
                bean.setSelectedDomHandShapeImages(selectedHandShapeImages);
                bean.setSelectedNdomHandShapeImages(selectedHandShapeImages);
            }

            // Both lists are passed, so the hand that was not edited keeps its earlier value in
            // the parent.
            parentHandShapePanel.updateParentInfoSelectedHandshapes(bean.getSelectedDomHandShapeImages(),
                    bean.getSelectedNdomHandShapeImages());

            // The parent dialog is shown again before this dialog is disposed.
            super.getParentDialog().setVisible(true);
            super.dispose();
        }
    }
}
