/*
 * Reads every dictionary's word list from assets and the saved rounds from rounds.json in the
 * files directory, and writes the rounds back on save(). The JSON holds lastId, wins and a rounds
 * array; each round keeps its grid as one string per row and its words with a five-number line.
 * Rounds are handed out as the live objects, so changes made to them or to getRounds() are what
 * the next save() writes. nextId() and addWin() change only memory until save() runs. Any read or
 * write failure is rethrown as an unchecked RuntimeException.
 */
package com.qualafen.wordsearch.data;

import android.content.Context;
import android.text.TextUtils;

import com.qualafen.wordsearch.R;
import com.qualafen.wordsearch.domain.model.round.GameRound;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The saved rounds (a JSON file in the files directory) and the word list of each dictionary. */
public class DataLoader {
    private static DataLoader instance;
    private static Context loadedFor;

    private final File file;
    private final List<GameRound> rounds = new ArrayList<>();
    private final Map<String, List<String>> words = new HashMap<>();
    private int lastId, wins;

    /** The one instance of this process (of its one application), read on the first call. */
    public static synchronized DataLoader load(Context context) {
        // A new instance is read when none exists or when the caller's application context differs
        // from the one the current instance was read for; otherwise all callers share the same
        // lists. synchronized keeps two concurrent first calls from reading twice.
        if (instance == null || loadedFor != context.getApplicationContext()) {
            loadedFor = context.getApplicationContext();
            instance = new DataLoader(context);
        }
        return instance;
    }

    /** Reads the word lists and the saved file; load() keeps the one the app uses. */
    public DataLoader(Context context) {
        // The File is made even when no save exists yet; save() creates the file.
        file = new File(context.getFilesDir(), "rounds.json");
        try {
            // Each value of game_dict_val names an asset dict/<value>.txt with one word per line.
            // GameSettings takes its default dictionary from the same array, so that default
            // always has a list here.
            for (String dict : context.getResources().getStringArray(R.array.game_dict_val)) {
                words.put(dict, lines(context.getAssets().open("dict/" + dict + ".txt")));
            }
            if (file.exists()) {
                // Without a saved file, rounds stays empty and lastId and wins stay 0.
                read(new JSONObject(TextUtils.join("\n", lines(new FileInputStream(file)))));
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> lines(InputStream stream) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Lines are trimmed, so words carry no surrounding spaces; blank lines are kept as
            // empty strings.
            lines.add(line.trim());
        }
        in.close();
        return lines;
    }

    private void read(JSONObject json) throws JSONException {
        lastId = json.getInt("lastId");
        wins = json.getInt("wins");
        JSONArray list = json.getJSONArray("rounds");
        for (int i = 0; i < list.length(); i++) {
            JSONObject r = list.getJSONObject(i);
            JSONArray rows = r.getJSONArray("grid");
            // The row count comes from the grid array, not from height, and each row's length
            // comes from its string.
            char[][] grid = new char[rows.length()][];
            for (int y = 0; y < grid.length; y++) {
                grid[y] = rows.getString(y).toCharArray();
            }
            JSONArray ws = r.getJSONArray("words");
            List<GameRound.Word> roundWords = new ArrayList<>();
            for (int j = 0; j < ws.length(); j++) {
                JSONObject o = ws.getJSONObject(j);
                JSONArray l = o.getJSONArray("line");
                GameRound.Word w = new GameRound.Word();
                w.text = o.getString("text");
                // The line array is read as [startRow, startCol, endRow, endCol, color], the order
                // save() writes.
                w.line = new GameRound.Line(l.getInt(0), l.getInt(1), l.getInt(2), l.getInt(3), l.getInt(4));
                w.answered = o.getBoolean("answered");
                w.mystery = o.getBoolean("mystery");
                w.revealedCount = o.getInt("revealed");
                roundWords.add(w);
            }
            GameRound round = new GameRound(r.getInt("id"), r.getInt("width"), r.getInt("height"), grid, roundWords);
            // duration, moves and finished are set after construction because GameRound's
            // constructor takes only the fixed parts.
            round.duration = r.getInt("duration");
            round.moves = r.getInt("moves");
            round.finished = r.getBoolean("finished");
            rounds.add(round);
        }
    }

    /** Writes the rounds and the win count to the file. */
    public synchronized void save() {
        try {
            JSONArray list = new JSONArray();
            for (GameRound r : rounds) {
                JSONArray rows = new JSONArray();
                for (char[] row : r.getGrid()) {
                    rows.put(new String(row));
                }
                JSONArray ws = new JSONArray();
                for (GameRound.Word w : r.getWords()) {
                    GameRound.Line l = w.line;
                    // The field names and the line order here must match read(), or a saved file
                    // can no longer be loaded.
                    ws.put(new JSONObject().put("text", w.text).put("answered", w.answered)
                            .put("mystery", w.mystery).put("revealed", w.revealedCount)
                            .put("line", new JSONArray().put(l.startRow).put(l.startCol).put(l.endRow).put(l.endCol).put(l.color)));
                }
                list.put(new JSONObject().put("id", r.getId()).put("width", r.getWidth()).put("height", r.getHeight())
                        .put("duration", r.duration).put("moves", r.moves).put("finished", r.finished)
                        .put("grid", rows).put("words", ws));
            }
            // The whole file is rewritten from memory on each call, because FileOutputStream
            // truncates it first.
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(new JSONObject().put("lastId", lastId).put("wins", wins).put("rounds", list).toString());
            out.close();
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public List<GameRound> getRounds() {
        return rounds;
    }

    public GameRound getRound(int id) {
        for (GameRound r : rounds) {
            if (r.getId() == id) {
                return r;
            }
        }
        // Linear search through the rounds; returns null when no round has the id.
        return null;
    }

    public List<String> getWords(String dict) {
        return words.get(dict);
    }

    public int nextId() {
        // Pre-increments, so the first id after an empty start is 1. Ids keep rising across
        // sessions once save() has stored lastId.
        return ++lastId;
    }

    public void addWin() {
        wins++;
    }
}
