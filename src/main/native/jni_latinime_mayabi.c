/*
 * The native side of com.norvoza.inputmethod.latin.BinaryDictionary.
 *
 * A dictionary is UTF-8 text, one entry a line ('#' starts a comment line):
 *   word frequency              a word
 *   previous next frequency     a next-word pair
 * Fields are separated by spaces or tabs, and a frequency is a positive whole number.
 */
#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENTRY_LENGTH 256

typedef struct {
    jchar *chars;
    int length;
    int frequency;
} Word;

typedef struct {
    Word previous;
    Word next;
} Bigram;

typedef struct {
    Word *words;
    int wordCount;
    Bigram *bigrams;
    int bigramCount;
    int typedLetterMultiplier;
    int fullWordMultiplier;
} Dictionary;

/* Decodes one UTF-8 field into UTF-16; returns its length, or -1 when it is not valid UTF-8. */
static int decodeUtf8(const unsigned char *s, int n, jchar *out, int max) {
    int length = 0;
    for (int i = 0; i < n;) {
        unsigned int c = s[i], extra;
        if (c < 0x80) extra = 0;
        else if ((c & 0xE0) == 0xC0) { extra = 1; c &= 0x1F; }
        else if ((c & 0xF0) == 0xE0) { extra = 2; c &= 0x0F; }
        else if ((c & 0xF8) == 0xF0) { extra = 3; c &= 0x07; }
        else return -1;
        for (unsigned int k = 1; k <= extra; k++) {
            if (i + (int) k >= n || (s[i + k] & 0xC0) != 0x80) return -1;
            c = (c << 6) | (s[i + k] & 0x3F);
        }
        i += extra + 1;
        if (c >= 0x10000) {
            if (length + 2 > max) return -1;
            c -= 0x10000;
            out[length++] = (jchar) (0xD800 + (c >> 10));
            out[length++] = (jchar) (0xDC00 + (c & 0x3FF));
        } else {
            if (length + 1 > max) return -1;
            out[length++] = (jchar) c;
        }
    }
    return length;
}

static int makeWord(const unsigned char *s, int n, int frequency, Word *word) {
    jchar buffer[MAX_ENTRY_LENGTH];
    int length = decodeUtf8(s, n, buffer, MAX_ENTRY_LENGTH);
    if (length <= 0) return 0;
    word->chars = malloc(sizeof(jchar) * length);
    if (!word->chars) return 0;
    memcpy(word->chars, buffer, sizeof(jchar) * length);
    word->length = length;
    word->frequency = frequency;
    return 1;
}

static void freeDictionary(Dictionary *d) {
    for (int i = 0; i < d->wordCount; i++) free(d->words[i].chars);
    for (int i = 0; i < d->bigramCount; i++) {
        free(d->bigrams[i].previous.chars);
        free(d->bigrams[i].next.chars);
    }
    free(d->words);
    free(d->bigrams);
    free(d);
}

/* Parses one line into the dictionary; returns 0 when the line is malformed. */
static int parseLine(Dictionary *d, const unsigned char *line, int n) {
    const unsigned char *field[4];
    int size[4], count = 0, start = 0;
    while (start < n && (line[start] == ' ' || line[start] == '\t' || line[start] == '\r')) start++;
    if (start < n && line[start] == '#') return 1;
    for (int i = start; i < n;) {
        while (i < n && (line[i] == ' ' || line[i] == '\t' || line[i] == '\r')) i++;
        if (i >= n) break;
        if (count == 4) return 0;
        field[count] = line + i;
        while (i < n && line[i] != ' ' && line[i] != '\t' && line[i] != '\r') i++;
        size[count] = (int) (line + i - field[count]);
        count++;
    }
    if (count == 0) return 1;
    if (count != 2 && count != 3) return 0;
    long frequency = 0;
    for (int i = 0; i < size[count - 1]; i++) {
        unsigned char c = field[count - 1][i];
        if (c < '0' || c > '9' || frequency > 1000000) return 0;
        frequency = frequency * 10 + (c - '0');
    }
    if (frequency <= 0) return 0;
    if (count == 2) {
        Word *words = realloc(d->words, sizeof(Word) * (d->wordCount + 1));
        if (!words) return 0;
        d->words = words;
        if (!makeWord(field[0], size[0], (int) frequency, &d->words[d->wordCount])) return 0;
        d->wordCount++;
    } else {
        Bigram *bigrams = realloc(d->bigrams, sizeof(Bigram) * (d->bigramCount + 1));
        if (!bigrams) return 0;
        d->bigrams = bigrams;
        Bigram *b = &d->bigrams[d->bigramCount];
        if (!makeWord(field[0], size[0], 0, &b->previous)) return 0;
        if (!makeWord(field[1], size[1], (int) frequency, &b->next)) {
            free(b->previous.chars);
            return 0;
        }
        d->bigramCount++;
    }
    return 1;
}

JNIEXPORT jlong JNICALL
Java_com_norvoza_inputmethod_latin_BinaryDictionary_openNative(JNIEnv *env, jobject self, jobject buffer,
        jint typedLetterMultiplier, jint fullWordMultiplier) {
    const unsigned char *data = (*env)->GetDirectBufferAddress(env, buffer);
    jlong size = (*env)->GetDirectBufferCapacity(env, buffer);
    if (!data || size <= 0) return 0;
    Dictionary *d = calloc(1, sizeof(Dictionary));
    if (!d) return 0;
    d->typedLetterMultiplier = typedLetterMultiplier;
    d->fullWordMultiplier = fullWordMultiplier;
    for (jlong start = 0; start < size;) {
        jlong end = start;
        while (end < size && data[end] != '\n') end++;
        if (!parseLine(d, data + start, (int) (end - start))) {
            freeDictionary(d);
            return 0;
        }
        start = end + 1;
    }
    if (d->wordCount == 0 && d->bigramCount == 0) {
        freeDictionary(d);
        return 0;
    }
    return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL
Java_com_norvoza_inputmethod_latin_BinaryDictionary_closeNative(JNIEnv *env, jobject self, jlong dict) {
    if (dict) freeDictionary((Dictionary *) (intptr_t) dict);
}

static int sameWord(const Word *w, const jchar *chars, int length) {
    return w->length == length && memcmp(w->chars, chars, sizeof(jchar) * length) == 0;
}

JNIEXPORT jboolean JNICALL
Java_com_norvoza_inputmethod_latin_BinaryDictionary_isValidWordNative(JNIEnv *env, jobject self, jlong dict,
        jcharArray word, jint length) {
    Dictionary *d = (Dictionary *) (intptr_t) dict;
    if (!d || length <= 0) return JNI_FALSE;
    jchar *chars = (*env)->GetCharArrayElements(env, word, NULL);
    jboolean found = JNI_FALSE;
    for (int i = 0; i < d->wordCount && !found; i++) {
        if (sameWord(&d->words[i], chars, length)) found = JNI_TRUE;
    }
    (*env)->ReleaseCharArrayElements(env, word, chars, JNI_ABORT);
    return found;
}

/* 0: not an alternative of the position; 1: its first alternative; 2: a later one. */
static int matchPosition(const jint *codes, int position, int maxAlternatives, jchar c) {
    const jint *alternatives = codes + position * maxAlternatives;
    for (int k = 0; k < maxAlternatives && alternatives[k] != -1; k++) {
        if (alternatives[k] == c) return k == 0 ? 1 : 2;
    }
    return 0;
}

static int scale(long long score) {
    return score > INT_MAX ? INT_MAX : (int) score;
}

/* Counts the results already in the list, which ends at the first score below 1. */
static int countResults(const jint *scores, int maxWords) {
    int count = 0;
    while (count < maxWords && scores[count] > 0) count++;
    return count;
}

/* Puts a word in the list kept best first, once; returns the new count. */
static int addResult(const Word *w, int score, jchar *out, jint *scores, int count, int maxWordLength, int maxWords) {
    if (w->length >= maxWordLength) return count;
    for (int i = 0; i < count; i++) {
        const jchar *slot = out + i * maxWordLength;
        if ((w->length == maxWordLength - 1 || slot[w->length] == 0)
                && memcmp(slot, w->chars, sizeof(jchar) * w->length) == 0) {
            if (scores[i] >= score) return count;
            memmove(out + i * maxWordLength, out + (i + 1) * maxWordLength, sizeof(jchar) * maxWordLength * (count - i - 1));
            memmove(scores + i, scores + i + 1, sizeof(jint) * (count - i - 1));
            count--;
            break;
        }
    }
    int position = count;
    while (position > 0 && scores[position - 1] < score) position--;
    if (position >= maxWords) return count;
    int last = count < maxWords ? count : maxWords - 1;
    for (int i = last; i > position; i--) {
        memcpy(out + i * maxWordLength, out + (i - 1) * maxWordLength, sizeof(jchar) * maxWordLength);
        scores[i] = scores[i - 1];
    }
    memset(out + position * maxWordLength, 0, sizeof(jchar) * maxWordLength);
    memcpy(out + position * maxWordLength, w->chars, sizeof(jchar) * w->length);
    scores[position] = score;
    return count < maxWords ? count + 1 : count;
}

JNIEXPORT jint JNICALL
Java_com_norvoza_inputmethod_latin_BinaryDictionary_getSuggestionsNative(JNIEnv *env, jobject self, jlong dict,
        jintArray proximities, jint inputLength, jcharArray outputChars, jintArray outputScores,
        jint maxWordLength, jint maxWords, jint maxAlternatives, jint skipPos, jintArray nextLetters,
        jint nextLettersSize) {
    Dictionary *d = (Dictionary *) (intptr_t) dict;
    if (!d || inputLength <= 0) return 0;
    jint *codes = (*env)->GetIntArrayElements(env, proximities, NULL);
    jchar *out = (*env)->GetCharArrayElements(env, outputChars, NULL);
    jint *scores = (*env)->GetIntArrayElements(env, outputScores, NULL);
    jint *letters = nextLetters ? (*env)->GetIntArrayElements(env, nextLetters, NULL) : NULL;
    int matchedLength = skipPos >= 0 && skipPos < inputLength ? inputLength - 1 : inputLength;
    /* Results of an earlier call stay in the list, so a retry adds to them. */
    int count = countResults(scores, maxWords);
    for (int i = 0; i < d->wordCount; i++) {
        const Word *w = &d->words[i];
        if (w->length < matchedLength || matchedLength == 0) continue;
        long long score = w->frequency;
        int k = 0, matched = 1;
        for (int position = 0; position < inputLength && matched; position++) {
            if (position == skipPos) continue;
            int m = matchPosition(codes, position, maxAlternatives, w->chars[k++]);
            if (m == 0) matched = 0;
            else if (m == 1) score *= d->typedLetterMultiplier;
            if (score > INT_MAX) score = INT_MAX;
        }
        if (!matched) continue;
        if (w->length == matchedLength) score *= d->fullWordMultiplier;
        else if (letters && w->chars[matchedLength] < nextLettersSize) letters[w->chars[matchedLength]]++;
        count = addResult(w, scale(score), out, scores, count, maxWordLength, maxWords);
    }
    if (letters) (*env)->ReleaseIntArrayElements(env, nextLetters, letters, 0);
    (*env)->ReleaseIntArrayElements(env, outputScores, scores, 0);
    (*env)->ReleaseCharArrayElements(env, outputChars, out, 0);
    (*env)->ReleaseIntArrayElements(env, proximities, codes, JNI_ABORT);
    return count;
}

JNIEXPORT jint JNICALL
Java_com_norvoza_inputmethod_latin_BinaryDictionary_getBigramsNative(JNIEnv *env, jobject self, jlong dict,
        jcharArray prevWord, jint prevWordLength, jintArray inputCodes, jint inputCodesLength,
        jcharArray outputChars, jintArray outputScores, jint maxWordLength, jint maxBigrams,
        jint maxAlternatives) {
    Dictionary *d = (Dictionary *) (intptr_t) dict;
    if (!d || prevWordLength <= 0) return 0;
    jchar *previous = (*env)->GetCharArrayElements(env, prevWord, NULL);
    jint *codes = (*env)->GetIntArrayElements(env, inputCodes, NULL);
    jchar *out = (*env)->GetCharArrayElements(env, outputChars, NULL);
    jint *scores = (*env)->GetIntArrayElements(env, outputScores, NULL);
    int count = countResults(scores, maxBigrams);
    for (int i = 0; i < d->bigramCount; i++) {
        const Bigram *b = &d->bigrams[i];
        if (!sameWord(&b->previous, previous, prevWordLength)) continue;
        long long score = b->next.frequency;
        if (inputCodesLength > 0) {
            int m = matchPosition(codes, 0, maxAlternatives, b->next.chars[0]);
            if (m == 0) continue;
            if (m == 1) score *= d->typedLetterMultiplier;
            if (b->next.length == inputCodesLength) score *= d->fullWordMultiplier;
        }
        count = addResult(&b->next, scale(score), out, scores, count, maxWordLength, maxBigrams);
    }
    (*env)->ReleaseIntArrayElements(env, outputScores, scores, 0);
    (*env)->ReleaseCharArrayElements(env, outputChars, out, 0);
    (*env)->ReleaseIntArrayElements(env, inputCodes, codes, JNI_ABORT);
    (*env)->ReleaseCharArrayElements(env, prevWord, previous, JNI_ABORT);
    return count;
}
