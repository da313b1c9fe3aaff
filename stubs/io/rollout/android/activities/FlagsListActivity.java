/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rollout.android.Rox;
import io.rollout.flags.FlagOverrides;
import io.rollout.flags.RoxStringBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the registered flags with their values; an overridden flag shows its override. A tap on an on/off flag sets an
 * override to its other value.
 */
public class FlagsListActivity extends Activity {
    private ListView list;
    private final List<RoxStringBase> flags = new ArrayList<RoxStringBase>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RoxStringBase flag = flags.get(position);
            String value = flag.peekCurrentValue();
            if ("true".equals(value) || "false".equals(value)) {
                Rox.getOverrides().setOverride(flag.getName(), "true".equals(value) ? "false" : "true");
                show();
            }
        });
        show();
    }

    void show() {
        FlagOverrides overrides = Rox.getOverrides();
        flags.clear();
        flags.addAll(Rox.getFlags());
        List<String> rows = new ArrayList<String>();
        for (RoxStringBase flag : flags) {
            rows.add(flag.getName() + ": " + flag.peekCurrentValue() + (overrides.hasOverride(flag.getName()) ? " (override)" : ""));
        }
        list.setAdapter(new ArrayAdapter<String>(this, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setPadding(32, 24, 32, 24);
                row.setText(getItem(position));
                return row;
            }
        });
    }
}
