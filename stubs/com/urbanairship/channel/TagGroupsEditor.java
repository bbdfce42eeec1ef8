// Stand-in for the Urban Airship SDK: collects tag changes for the channel and applies them together.
package com.urbanairship.channel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TagGroupsEditor {

    private final AirshipChannel channel;
    private final Map<String, Set<String>> added = new HashMap<>();
    private final Map<String, Set<String>> removed = new HashMap<>();

    TagGroupsEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public TagGroupsEditor addTag(String tagGroup, String tag) {
        remove(removed, tagGroup, tag);
        put(added, tagGroup, tag);
        return this;
    }

    public TagGroupsEditor removeTag(String tagGroup, String tag) {
        remove(added, tagGroup, tag);
        put(removed, tagGroup, tag);
        return this;
    }

    public void apply() {
        channel.applyTags(added, removed);
    }

    private static void put(Map<String, Set<String>> map, String group, String tag) {
        Set<String> tags = map.get(group);
        if (tags == null) {
            tags = new LinkedHashSet<>();
            map.put(group, tags);
        }
        tags.add(tag);
    }

    private static void remove(Map<String, Set<String>> map, String group, String tag) {
        Set<String> tags = map.get(group);
        if (tags != null) {
            tags.remove(tag);
        }
    }
}
