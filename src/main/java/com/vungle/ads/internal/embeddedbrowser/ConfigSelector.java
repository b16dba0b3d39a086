/*
 * Turns a textual index and a list of config models into a BrowserConfigResult. A null list gives
 * NoConfig, and a bad index gives InvalidIndex with a reason code. An entry that maps to no config
 * gives Disabled; otherwise the result is Valid and holds the mapped config.
 */
package com.vungle.ads.internal.embeddedbrowser;

import com.vungle.ads.internal.model.BrowserConfigModel;
import com.vungle.ads.internal.util.LogConfig;
import com.vungle.ads.internal.util.LogUtil;

import java.util.List;

import unnamed.DataEncoders;
import unnamed.NumberParser;
import unnamed.StringUtils;

public abstract class ConfigSelector {
    /**
     * The null-list check comes before parsing, so unparseable index text with no list still
     * yields NoConfig. A null index text defaults to 0, which selects the first entry.
     */
    public static BrowserConfigResult selectConfig(String indexText, List list) {
        int i;
        if (list == null) {
            return NoConfigResult.INSTANCE;
        }
        if (indexText == null) {
            i = 0;
        } else {
            Integer parsed = NumberParser.toIntOrNull(indexText);
            if (parsed == null) {
                boolean logEnabled = LogConfig.enabled;
                LogUtil.debug("EmbeddedBrowser", "index is not an integer, original click behavior");
                return new InvalidIndexResult("non_integer");
            }
            i = parsed.intValue();
        }
        return selectConfig(list, i);
    }

    public static BrowserConfigResult selectConfig(List list, int i) {
        if (list == null) {
            return NoConfigResult.INSTANCE;
        }
        // Example: index -1 returns InvalidIndexResult with reason negative, and the list is never
        // read.
        if (i < 0) {
            String message = StringUtils.wrapNumber(i, "index ", " is negative");
            boolean logEnabled = LogConfig.enabled;
            LogUtil.debug("EmbeddedBrowser", message.concat(", original click behavior"));
            return new InvalidIndexResult("negative");
        } else if (i >= list.size()) {
            StringBuilder builder = DataEncoders.builderWithNumber(i, "index ", " out of bounds (");
            builder.append(list.size());
            builder.append(')');
            String message = builder.toString();
            boolean logEnabled = LogConfig.enabled;
            LogUtil.debug("EmbeddedBrowser", message.concat(", original click behavior"));
            return new InvalidIndexResult("out_of_bounds");
        } else {
            BrowserConfig config = ConfigMapper.toConfig((BrowserConfigModel) list.get(i));
            // A slot whose model maps to null yields Disabled rather than an invalid-index result.
            if (config != null) {
                return new ValidConfigResult(config);
            }
            boolean logEnabled = LogConfig.enabled;
            LogUtil.debug("EmbeddedBrowser", "configs[" + i + "] is {}, original click behavior");
            return DisabledConfigResult.INSTANCE;
        }
    }
}
