/*
 * Builds the rows of a list of saved property search requests and saves a request when its update
 * checkbox is toggled. createResource wraps the request at a position in a
 * DVOImmobilieObjektAnfrageItemView. It looks up the row's views once per inflated layout, caches
 * them in a ViewHolder, and rebinds every field on each call. It also hides empty text rows and
 * shows the new and removed markers based on three lists the caller hands in through the setters.
 * Toggling the checkbox sets the synchronise flag on the request and persists it through
 * speichereSuchauftrag, which reports the outcome as a toast. The setters never trigger a redraw,
 * so the caller must refresh the list after changing them.
 */
package com.evtatro.immoapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageItemView;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;

import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter für die ListView der ImmobilienObjektAnfragen. Je Eintrag werden bis zu fünf Textzeilen, die Anzahl der Treffer
 * der letzten Suche und eine CheckBox für das Aktualisieren ausgegeben.
 */
public class ImmobilieObjektAnfrageAdapter<T> extends ArrayAdapter<DVOImmobilieObjektAnfrage> {

    /**
     * Used as the log tag when saving fails in speichereSuchauftrag.
     */
    private static final String TAG = ImmobilieObjektAnfrageAdapter.class.getSimpleName();

    private final Context context;
    /**
     * The same list is handed to ArrayAdapter, so every position the list view asks for indexes
     * this list.
     */
    private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe;
    /**
     * Requests reported as changed; a row shows the changed marker only if containsIn finds its
     * request here, and null or empty shows the marker on no row.
     */
    private DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeGeaenderte;
    /**
     * New object numbers; their count is the same for every row, not per request, and only appears
     * where the changed marker is visible.
     */
    private DVOObjektnummerListe dvoObjektnummerListeNeue;
    /**
     * Removed object numbers; their count appears on every row whose request synchronises.
     */
    private DVOObjektnummerListe dvoObjektnummerListeGeloescht;
    /**
     * Created once per adapter and reused for every checkbox save.
     */
    private Immobilienverwaltung immobilenverwaltung;

    /**
     * The layout passed to super is the same one getView passes to createResource.
     */
    public ImmobilieObjektAnfrageAdapter(Context context, DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe) {
        super(context, R.layout.immobilien_suchanfrage_item_layout, dvoImmobilieObjektAnfrageListe);
        this.context = context;
        this.dvoImmobilieObjektAnfrageListe = dvoImmobilieObjektAnfrageListe;
        immobilenverwaltung = new ImmobilienverwaltungImpl(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // createResource is public, so another layout can be passed, but it must contain all
        // eleven view ids looked up below or the setText and setVisibility calls fail.
        return createResource(position, convertView, parent, R.layout.immobilien_suchanfrage_item_layout);
    }

    public View createResource(int position, View convertView, ViewGroup parent, int resource) {
        View view = convertView;
        // Positions come from ArrayAdapter's count over this same list, so the index stays in
        // range as long as the list is not changed elsewhere without a refresh.
        DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageCurrent = dvoImmobilieObjektAnfrageListe.get(position);

        // Final because the checkbox listener captures it; the listener reads the request from
        // this object, so a recycled checkbox saves the request of its latest binding.
        final DVOImmobilieObjektAnfrageItemView dvoImmobilieObjektAnfrageView = new DVOImmobilieObjektAnfrageItemView(context, dvoImmobilieObjektAnfrageCurrent);

        String textViewObjektFirstRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFirstRow();
        String textViewObjektSecondRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektSecondRow();
        String textViewObjektThirdRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektThirdRow();
        String textViewObjektFourthRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFourthRow();
        String textViewObjektFifthRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFifthRow();
        String textViewAnzTrefferLastSearchContent = dvoImmobilieObjektAnfrageView.getContenttextViewAnzTrefferLastSearchRow();
        boolean checkBoxAktualisierenContent = dvoImmobilieObjektAnfrageView.isContentCheckBoxAktualisieren();

        ViewHolder holder;

        // A new row is inflated only when the list view has no recycled row to offer; attachToRoot
        // is false because the list view adds the row itself.
        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If it's not recycled, initialize some attributes
            view = inflator.inflate(resource, parent, false);

            TextView textViewObjektFirstRow = (TextView) view.findViewById(R.id.textViewItemSuchAnfrageFirstRow);
            TextView textViewObjektSecondRow = (TextView) view.findViewById(R.id.textViewItemSuchAnfrageSecondRow);
            TextView textViewObjektThirdRow = (TextView) view.findViewById(R.id.textViewItemSuchAnfrageThirdRow);
            TextView textViewObjektFourthRow = (TextView) view.findViewById(R.id.textViewItemSuchAnfrageFourthRow);
            TextView textViewObjektFifthRow = (TextView) view.findViewById(R.id.textViewItemSuchAnfrageFifthRow);
            TextView textViewAnzTrefferLastSearchRow = (TextView) view.findViewById(R.id.textViewAnzTrefferLastSearchPart2);
            CheckBox checkBoxAktualisierenRow = (CheckBox) view.findViewById(R.id.checkBoxAktualisieren);
            TextView textViewAnzNeue = (TextView) view.findViewById(R.id.TextViewAnzahlNeue);
            ImageView imageViewGeandert = (ImageView) view.findViewById(R.id.imageViewNeueSuchergebnisse);
            TextView textViewAnzVermittelt = (TextView) view.findViewById(R.id.TextViewAnzahlVermittelt);
            ImageView imageViewVermittelt = (ImageView) view.findViewById(R.id.imageViewVermittelteSuchergebnisse);

            textViewObjektFirstRow.setText(textViewObjektFirstRowContent);
            textViewObjektSecondRow.setText(textViewObjektSecondRowContent);
            textViewObjektThirdRow.setText(textViewObjektThirdRowContent);
            textViewObjektFourthRow.setText(textViewObjektFourthRowContent);
            textViewObjektFifthRow.setText(textViewObjektFifthRowContent);
            // Row 6 - anzahl der ergebnisse
            textViewAnzTrefferLastSearchRow.setText(textViewAnzTrefferLastSearchContent);
            // Checkbox für das Aktualisieren
            checkBoxAktualisierenRow.setChecked(checkBoxAktualisierenContent);

            // Save the ViewHolder Objekt as Tag in View
            holder = new ViewHolder();
            holder.textViewObjektFirstRow = textViewObjektFirstRow;
            holder.textViewObjektSecondRow = textViewObjektSecondRow;
            holder.textViewObjektThirdRow = textViewObjektThirdRow;
            holder.textViewObjektFourthRow = textViewObjektFourthRow;
            holder.textViewObjektFifthRow = textViewObjektFifthRow;
            // Row 6 - anzahl der ergebnisse
            holder.textViewAnzTrefferLastSearchRow = textViewAnzTrefferLastSearchRow;
            // Checkbox für das Aktualisieren
            holder.checkBoxAktualisierenRow = checkBoxAktualisierenRow;
            holder.imageViewGeandert = imageViewGeandert;
            holder.imageViewVermittelt = imageViewVermittelt;
            holder.textViewAnzNeue = textViewAnzNeue;
            holder.textViewAnzVermittelt = textViewAnzVermittelt;
            // Storing the holder as the tag lets recycled rows skip every findViewById.
            view.setTag(holder);
        } else {
            // Assumes every recycled view came from this adapter and carries a ViewHolder tag.
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set again on each call because a recycled row still shows the content of
        // the position it last displayed.
        holder.textViewObjektFirstRow.setText(textViewObjektFirstRowContent);
        holder.textViewObjektSecondRow.setText(textViewObjektSecondRowContent);
        holder.textViewObjektThirdRow.setText(textViewObjektThirdRowContent);
        holder.textViewObjektFourthRow.setText(textViewObjektFourthRowContent);
        holder.textViewObjektFifthRow.setText(textViewObjektFifthRowContent);
        // Row 6 - anzahl der ergebnisse
        holder.textViewAnzTrefferLastSearchRow.setText(textViewAnzTrefferLastSearchContent);
        // Checkbox für das Aktualisieren; Listener vorher entfernen, damit das Setzen nicht speichert
        holder.checkBoxAktualisierenRow.setOnCheckedChangeListener(null);
        // Without the null listener above, this call would fire the previous binding's listener
        // and save that older request with this row's checked state.
        holder.checkBoxAktualisierenRow.setChecked(checkBoxAktualisierenContent);

        // Anzahl der neuen Objektnummern im View anzeigen
        String neueAnzahl = "";
        // An empty string rather than "0" is shown when there are no new numbers; with three new
        // numbers the text is "3".
        if (dvoObjektnummerListeNeue != null && dvoObjektnummerListeNeue.size() > 0) {
            neueAnzahl = String.valueOf(getDvoObjektnummerListeNeue().size());
        }
        holder.textViewAnzNeue.setText(neueAnzahl);

        // Anzahl der gelöschten Objektnummern im View anzeigen
        String geloeschtAnzahl = "";
        // Same rule as for new numbers: empty text for a null or empty list, otherwise the size.
        if (dvoObjektnummerListeGeloescht != null && dvoObjektnummerListeGeloescht.size() > 0) {
            geloeschtAnzahl = String.valueOf(getDvoObjektnummerListeGeloescht().size());
        }
        holder.textViewAnzVermittelt.setText(geloeschtAnzahl);

        // Listener für die Aktualisieren CheckBox registrieren, gebunden an die aktuell angezeigte ObjektAnfrage
        holder.checkBoxAktualisierenRow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is replaced on every bind, so this always yields the request
                // currently shown in this row.
                DVOImmobilieObjektAnfrage dvoObjektAnfrage = dvoImmobilieObjektAnfrageView.getDvoImmobilieObjektAnfrage();
                // The flag is set on the in-memory request before saving, so the flag toggles even
                // if the save then fails.
                dvoObjektAnfrage.setSynchronisieren(isChecked);
                speichereSuchauftrag(dvoObjektAnfrage);
            }
        });

        // von den TextViews die leeren Zeilen ausblenden
        if (StringUtils.isEmpty(textViewObjektFirstRowContent)) {
            // GONE removes the row's space so the card collapses; the VISIBLE branch is needed
            // because a recycled row may have been hidden for an earlier request.
            holder.textViewObjektFirstRow.setVisibility(View.GONE);
        } else {
            holder.textViewObjektFirstRow.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(textViewObjektSecondRowContent)) {
            holder.textViewObjektSecondRow.setVisibility(View.GONE);
        } else {
            holder.textViewObjektSecondRow.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(textViewObjektThirdRowContent)) {
            holder.textViewObjektThirdRow.setVisibility(View.GONE);
        } else {
            holder.textViewObjektThirdRow.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(textViewObjektFourthRowContent)) {
            holder.textViewObjektFourthRow.setVisibility(View.GONE);
        } else {
            holder.textViewObjektFourthRow.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(textViewObjektFifthRowContent)) {
            holder.textViewObjektFifthRow.setVisibility(View.GONE);
        } else {
            holder.textViewObjektFifthRow.setVisibility(View.VISIBLE);
        }

        // Wenn die Aktualisierung für diese ObjektAnfrage eingeschaltet ist und dieses Objekt in der Liste der geänderten enthalten ist,
        // dann Bild und Anzahl einblenden
        int visibilityGeandert = View.GONE;
        // The marker needs both a synchronising request and a non-empty changed list; if the
        // changed list holds only request A and this row shows B, containsIn gives null and the
        // marker stays GONE.
        if (dvoImmobilieObjektAnfrageCurrent.isSynchronisieren()
                && dvoImmobilieObjektAnfrageListeGeaenderte != null
                && dvoImmobilieObjektAnfrageListeGeaenderte.size() > 0) {
            // nur das Objekt aus der Liste beachten, das gerade angezeigt wird
            DVOImmobilieObjektAnfrage geaenderteAnfrage = dvoImmobilieObjektAnfrageListeGeaenderte.containsIn(dvoImmobilieObjektAnfrageCurrent);
            // wenn es in der Liste gefunden wird, dann das Bild einblenden
            if (geaenderteAnfrage != null) {
                visibilityGeandert = View.VISIBLE;
            }
        }
        holder.imageViewGeandert.setVisibility(visibilityGeandert);
        // The new-count text shares the image's visibility, so the count appears only next to the
        // changed marker.
        holder.textViewAnzNeue.setVisibility(visibilityGeandert);

        // Wenn die Aktualisierung für diese ObjektAnfrage eingeschaltet ist und es gelöschte Objektnummern gibt,
        // dann Bild und Anzahl einblenden
        int visibilityGeloescht = View.GONE;
        // Unlike the changed marker, no membership check is made: any synchronising row shows the
        // removed marker while the removed list is non-empty.
        if (dvoImmobilieObjektAnfrageCurrent.isSynchronisieren()
                && dvoObjektnummerListeGeloescht != null
                && dvoObjektnummerListeGeloescht.size() > 0) {
            visibilityGeloescht = View.VISIBLE;
        }
        // Both views are always set, so a recycled row never keeps the previous row's marker.
        holder.imageViewVermittelt.setVisibility(visibilityGeloescht);
        holder.textViewAnzVermittelt.setVisibility(visibilityGeloescht);
        return view;
    }

    /**
     * Abspeichern einer ImmobilienAnfrage
     */
    protected void speichereSuchauftrag(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) {
        // The application context must be an ImmoAppApplication, otherwise this cast throws
        // ClassCastException.
        ImmoAppApplication immoAppApplication = (ImmoAppApplication) context.getApplicationContext();
        try {
            // Speichern des SuchAuftrages in der Datenbank
            immobilenverwaltung.aktualisiereDVOImmobilieObjektAnfrage(dvoImmobilieObjektAnfrage);
        } catch (SQLException e) {
            // On a database error the failure is logged and shown, and the early return keeps the
            // success message from also appearing.
            Log.e(TAG, e.getMessage(), e);
            immoAppApplication.toast(context.getString(R.string.error_save_as_suchauftrag));
            return;
        }
        // Bestätigung
        if (dvoImmobilieObjektAnfrage.isSynchronisieren()) {
            immoAppApplication.toast(context.getString(R.string.success_add_as_suchauftrag));
        } else {
            immoAppApplication.toast(context.getString(R.string.success_remove_as_suchauftrag));
        }
    }

    /**
     * ViewHolder dient als Tag für die Views eines Eintrags. Damit entfällt das erneute Suchen der Views.
     * Unser Holder speichert alle Views eines SuchauftragItems.
     */
    static class ViewHolder {
        /**
         * Set once when the row is inflated and reused for every later binding of that row.
         */
        protected TextView textViewObjektFirstRow;
        protected TextView textViewObjektSecondRow;
        protected TextView textViewObjektThirdRow;
        protected TextView textViewObjektFourthRow;
        protected TextView textViewObjektFifthRow;
        protected TextView textViewAnzTrefferLastSearchRow;
        protected CheckBox checkBoxAktualisierenRow;
        protected ImageView imageViewGeandert;
        public TextView textViewAnzNeue;
        public ImageView imageViewVermittelt;
        public TextView textViewAnzVermittelt;
    }

    /**
     * Getter.
     * @return DVOImmobilieObjektAnfrageListeGeaenderte
     */
    public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getDvoImmobilieObjektAnfrageListeGeaenderte() {
        return dvoImmobilieObjektAnfrageListeGeaenderte;
    }

    /**
     * Setter.
     * @param dvoImmobilieObjektAnfrageListeGeaenderte
     */
    public void setDvoImmobilieObjektAnfrageListeGeaenderte(DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListeGeaenderte) {
        // Only stores the list; rows already on screen keep their markers until the list view
        // redraws them.
        this.dvoImmobilieObjektAnfrageListeGeaenderte = dvoImmobilieObjektAnfrageListeGeaenderte;
    }

    /**
     * Getter.
     * @return DVOObjektnummerListeNeue
     */
    public DVOObjektnummerListe getDvoObjektnummerListeNeue() {
        return dvoObjektnummerListeNeue;
    }

    /**
     * Setter.
     * @param dvoObjektnummerListeNeue
     */
    public void setDvoObjektnummerListeNeue(DVOObjektnummerListe dvoObjektnummerListeNeue) {
        // Only stores the list; the new-count text changes when rows are next bound.
        this.dvoObjektnummerListeNeue = dvoObjektnummerListeNeue;
    }

    /**
     * Getter.
     * @return DVOObjektnummerListeGeloescht
     */
    public DVOObjektnummerListe getDvoObjektnummerListeGeloescht() {
        return dvoObjektnummerListeGeloescht;
    }

    /**
     * Setter.
     * @param dvoObjektnummerListeGeloescht
     */
    public void setDvoObjektnummerListeGeloescht(DVOObjektnummerListe dvoObjektnummerListeGeloescht) {
        // Only stores the list; removed markers and counts change when rows are next bound.
        this.dvoObjektnummerListeGeloescht = dvoObjektnummerListeGeloescht;
    }
}
