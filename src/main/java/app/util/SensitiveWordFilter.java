/*
 * Finds blocked words in text using an in-memory character trie built from SensitiveWord rows in
 * Realm. The constructor reads every stored word synchronously inside a transaction and inserts
 * each into the trie. findSensitiveWord lowercases the text and returns the first stored word it
 * contains, or an empty string. updateWords upserts words into Realm asynchronously and adds them
 * to the trie only after the write succeeds. queryWordId reports a stored word's id through
 * WordCallback.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.realm.SensitiveWord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensitiveWordFilter {
    /**
     * Written by the constructor and by updateWords' success callback, and read by
     * findSensitiveWord.
     */
    private final WordTrie wordTrie;

    /**
     * Construction blocks on the database read. If Realm fails, the error is printed and the trie
     * stays empty, so findSensitiveWord then returns "" for every text.
     */
    public SensitiveWordFilter(){
        this.wordTrie = new WordTrie();
        try {
            AppLog.logDebug("[Sensitive][CheckScammer]","************初始化敏感词库************");
            // executeTransaction runs synchronously, and this callback is invoked inside it, so
            // the trie is fully populated before the constructor returns.
            this.loadWords(new WordCallback() {
                @Override
                public void onWordsLoaded(List<String> words) {
                    try {
                        if (words != null) {
                            AppLog.logDebug("[Sensitive][CheckScammer]", "加载敏感词：");
                            for (String word : words) {
                                if (wordTrie != null) {
                                    wordTrie.addWord(word);
                                }
                                AppLog.logDebug("[Sensitive][CheckScammer]","敏感词:" + word);
                            }
                        } else {
                            AppLog.logDebug("[Sensitive][CheckScammer]","词库没有敏感词！！！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppLog.logDebug("[Sensitive][CheckScammer]","************初始化敏感词库完成************");
                }

                @Override
                public void onWordIdFound(int id) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * copyFromRealm detaches the rows so their data stays usable after realm.close(). The callback
     * receives all stored words in one list.
     */
    private void loadWords(WordCallback callback) {
        try {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    try {
                        final List<SensitiveWord> results = realm.copyFromRealm(realm.where(SensitiveWord.class).findAll());
                        final List<String> words = new ArrayList<>();
                        for (SensitiveWord sensitiveWord : results) {
                            words.add(sensitiveWord.getWord());
                        }
                        if (callback != null) {
                            callback.onWordsLoaded(words);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback type serves both loading and id lookup. Each call path invokes only its own
     * method, so implementers can leave the other empty.
     */
    public interface WordCallback {
        void onWordsLoaded(List<String> words);

        void onWordIdFound(int id);
    }

    /**
     * Each node maps one character to a child. A node marked endOfWord closes a stored word, so a
     * word that prefixes another shares its path.
     */
    private static class WordTrie {
        private final TrieNode root;

        public WordTrie() {
            this.root = new TrieNode();
        }

        /**
         * Lowercases with the default locale and skips null or empty input. Duplicates reuse the
         * existing path. Example: adding "scam" and then "scammer" reuses s-c-a-m, marks that last
         * m as an end, then appends e-r and marks r.
         */
        public void addWord(String word) {
            try {
                if (TextUtils.isEmpty(word)) {
                    return;
                }
                String lowerCase = word.toLowerCase();
                TrieNode current = root;
                if (current != null) {
                    for (char c : lowerCase.toCharArray()) {
                        if (!current.getChildren().containsKey(c)) {
                            current.getChildren().put(c, new TrieNode());
                        }
                        current = current.getChildren().get(c);
                    }
                    current.setEndOfWord(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tries every start index i and walks the trie forward from it, returning at the first
         * end-of-word node. The earliest start wins, and at that start the shortest word wins.
         * Example: with "scam" and "scammer" stored, "a scammer" returns "scam" at i = 2. The
         * caller must pass lowercased text. A null text throws inside the try and ends as "".
         */
        public String findFirstMatch(String text) {
            try {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < text.length(); ++i) {
                    TrieNode node = root;
                    // Resetting per start index keeps sb holding only the characters from i to j.
                    sb.delete(0, sb.length());
                    for (int j = i; j < text.length(); ++j) {
                        char c = text.charAt(j);
                        sb = sb.append(c);
                        node = node.getChildren().get(c);
                        if (node == null) {
                            break;
                        }
                        if (node.isEndOfWord()) {
                            String matchWord = sb.toString();
                            AppLog.logDebug("[Sensitive][CheckScammer]","匹配到一个敏感词：" + matchWord);
                            return matchWord;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    private static class TrieNode {
        private final Map<Character, TrieNode> children;
        private boolean endOfWord;

        public TrieNode() {
            this.children = new HashMap<>();
            this.endOfWord = false;
        }

        public Map<Character, TrieNode> getChildren() {
            return children;
        }

        public boolean isEndOfWord() {
            return endOfWord;
        }

        public void setEndOfWord(boolean endOfWord) {
            this.endOfWord = endOfWord;
        }
    }


    /**
     * Null or empty input returns "". Lowercasing here matches addWord, so "SCAM" finds "scam".
     * The result is the matched substring of the lowercased text.
     */
    public String findSensitiveWord(String text){
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.toLowerCase();
        String word = wordTrie.findFirstMatch(text);
        AppLog.logDebug("[Sensitive][CheckScammer]","*****检测文本是否包含敏感词*****");
        AppLog.logDebug("[Sensitive][CheckScammer]","检测文本:" + text);
        AppLog.logDebug("[Sensitive][CheckScammer]","包含敏感词:" + word);
        AppLog.logDebug("[Sensitive][CheckScammer]","*****检测文本是否包含敏感词*****");
        return word;
    }

    // 通过word查询敏感词ID
    public void queryWordId(final String word, final WordCallback callback) {
        // Runs synchronously and invokes onWordIdFound at most once, with the first matching row's
        // id. Nothing is reported when the word is empty or no row matches. The match is exact,
        // and updateWords stores lowercase, so pass a lowercased word such as findSensitiveWord's
        // result.
        try {
            AppLog.logDebug("[Sensitive][CheckScammer]","通过word查询敏感词id：word=" + word);
            if (TextUtils.isEmpty(word)) {
                return;
            }
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    try {
                        final List<SensitiveWord> results = realm.copyFromRealm(realm.where(SensitiveWord.class).equalTo("word", word).findAll());
                        AppLog.logDebug("[Sensitive][CheckScammer]","查询完成！");
                        for (SensitiveWord sensitiveWord : results) {
                            int id = sensitiveWord.getId();
                            AppLog.logDebug("[Sensitive][CheckScammer]","敏感词word=" + word + ",id=" + id);
                            if (callback != null) {
                                callback.onWordIdFound(id);
                            }
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for a null or empty list. Each non-empty word is stored lowercased with wi set
     * to 1 and the bean's id, and copyToRealmOrUpdate replaces rows with the same primary key. The
     * write runs asynchronously. The trie changes only in onSuccess, so a failed write leaves both
     * Realm and the trie unchanged.
     */
    public void updateWords(List<SensitiveWordBean> beans) {
        try {
            if (beans != null && !beans.isEmpty()) {
                AppLog.logDebug("[Sensitive][CheckScammer]","*****更新敏感词*****");
                final Realm realm = Realm.getDefaultInstance();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        try {
                            if (beans != null) {
                                final List<SensitiveWord> entitys = new ArrayList<>();
                                for (SensitiveWordBean sensitiveWordBean : beans) {
                                    String word = sensitiveWordBean.getWord();
                                    if (TextUtils.isEmpty(word)) {
                                        continue;
                                    }
                                    SensitiveWord entity = new SensitiveWord();
                                    entity.setWord(word.toLowerCase());
                                    entity.setWi(1);
                                    entity.setId(sensitiveWordBean.getId());

                                    entitys.add(entity);
                                    AppLog.logDebug("[Sensitive][CheckScammer]","更新敏感词:" + word + ",id=" + sensitiveWordBean.getId());
                                }
                                realm.copyToRealmOrUpdate(entitys);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Throwing out of execute makes Realm cancel the transaction and call
                            // OnError instead of committing it.
                            throw new RuntimeException(e);
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        AppLog.logDebug("[Sensitive][CheckScammer]","*****更新敏感词成功*****");
                        // Every bean's word goes to the trie. Empty ones are dropped by addWord,
                        // mirroring the skip in execute.
                        for (SensitiveWordBean sensitiveWordBean : beans) {
                            if (wordTrie != null) {
                                wordTrie.addWord(sensitiveWordBean.getWord());
                            }
                        }
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        AppLog.logDebug("[Sensitive][CheckScammer]","*****更新敏感词失败*****");
                    }
                });

                realm.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
