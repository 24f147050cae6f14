/*
 * Stand-in for the native library of the toolkit server's Motif renderer (libMotifRendererLite,
 * and libMotifXRTRendererLite when XRTHOME is set), which is not in the tree and needs Motif and
 * the XRT widgets. It implements exactly the natives that MotifRendererLite, the
 * renderers/motif/Renderable* classes and support/MotifPropertyConverter declare, without Motif:
 * widgets are plain records holding their keys, class, resources, children, list items and table
 * cells, and print draws a widget and its children (panels, shadows, text as bars) into a
 * java.awt.image.BufferedImage of the widget's size.
 *
 * Every native object (widget, argument list, converted resource, list/combo/table builder) gets
 * a handle from one counter, so handles never collide, and handles are not reused.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

enum { O_FREE, O_WIDGET, O_ARGLIST, O_RESOURCE, O_BUILDER };
enum { V_LONG, V_DOUBLE, V_STRING };

typedef struct {
	char *name;
	int kind;
	jlong l;
	double d;
	char *s;
} Value;

typedef struct {
	int row, col;
	char *text;
} Cell;

typedef struct {
	int type;
	/* widget */
	char *keys[3];
	char *cls;
	int parent;
	int shell;
	Value *res;
	int nres;
	/* argument list */
	Value *args;
	int nargs;
	/* converted resource: type name and source text */
	char *rtype;
	char *data;
	/* builder: the widget it fills, its items, selection and cells */
	int widget;
	char **items;
	int nitems;
	jlong selected;
	Cell *cells;
	int ncells;
	char **contexts;
	int ncontexts;
} Obj;

static Obj *objs = NULL;
static int nobjs = 0;

static char *sdup(const char *s) {
	char *d = malloc(strlen(s) + 1);
	strcpy(d, s);
	return d;
}

static char *jdup(JNIEnv *env, jstring js) {
	const char *c;
	char *d;
	if (js == NULL)
		return sdup("");
	c = (*env)->GetStringUTFChars(env, js, NULL);
	d = sdup(c);
	(*env)->ReleaseStringUTFChars(env, js, c);
	return d;
}

static int newObj(int type) {
	objs = realloc(objs, (nobjs + 1) * sizeof(Obj));
	memset(&objs[nobjs], 0, sizeof(Obj));
	objs[nobjs].type = type;
	objs[nobjs].selected = -1;
	return ++nobjs;
}

static Obj *get(int h, int type) {
	if (h <= 0 || h > nobjs || objs[h - 1].type != type)
		return NULL;
	return &objs[h - 1];
}

static void throwIAE(JNIEnv *env, const char *msg) {
	jclass c = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
	if (c != NULL)
		(*env)->ThrowNew(env, c, msg);
}

static void freeValue(Value *v) {
	free(v->name);
	free(v->s);
	v->name = NULL;
	v->s = NULL;
}

static void freeObj(int h) {
	Obj *o = &objs[h - 1];
	int i;
	for (i = 0; i < 3; i++)
		free(o->keys[i]);
	free(o->cls);
	for (i = 0; i < o->nres; i++)
		freeValue(&o->res[i]);
	free(o->res);
	for (i = 0; i < o->nargs; i++)
		freeValue(&o->args[i]);
	free(o->args);
	free(o->rtype);
	free(o->data);
	for (i = 0; i < o->nitems; i++)
		free(o->items[i]);
	free(o->items);
	for (i = 0; i < o->ncells; i++)
		free(o->cells[i].text);
	free(o->cells);
	for (i = 0; i < o->ncontexts; i++)
		free(o->contexts[i]);
	free(o->contexts);
	memset(o, 0, sizeof(Obj));
	o->type = O_FREE;
}

static int findByKeys(const char *a, const char *p, const char *i) {
	int h;
	for (h = 1; h <= nobjs; h++) {
		Obj *o = &objs[h - 1];
		if (o->type == O_WIDGET && strcmp(o->keys[0], a) == 0 && strcmp(o->keys[1], p) == 0
				&& strcmp(o->keys[2], i) == 0)
			return h;
	}
	return 0;
}

static Value *findRes(Obj *w, const char *name) {
	int i;
	for (i = 0; i < w->nres; i++)
		if (strcmp(w->res[i].name, name) == 0)
			return &w->res[i];
	return NULL;
}

/* Sets a widget resource, replacing an earlier value of the same name. */
static void putRes(Obj *w, Value *v) {
	Value *r = findRes(w, v->name);
	if (r == NULL) {
		w->res = realloc(w->res, (w->nres + 1) * sizeof(Value));
		r = &w->res[w->nres++];
		memset(r, 0, sizeof(Value));
	} else
		freeValue(r);
	r->name = sdup(v->name);
	r->kind = v->kind;
	r->l = v->l;
	r->d = v->d;
	r->s = v->s != NULL ? sdup(v->s) : NULL;
}

static void applyArgs(Obj *w, int argList, int argCnt) {
	Obj *a = get(argList, O_ARGLIST);
	int i;
	if (a == NULL)
		return;
	for (i = 0; i < argCnt && i < a->nargs; i++)
		if (a->args[i].name != NULL)
			putRes(w, &a->args[i]);
}

static jint getIntField(JNIEnv *env, jobject obj, const char *cls, const char *name) {
	jclass c = (*env)->FindClass(env, cls);
	return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, c, name, "I"));
}

static char *getStringField(JNIEnv *env, jobject obj, const char *cls, const char *name) {
	jclass c = (*env)->FindClass(env, cls);
	jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
	return jdup(env, (jstring) (*env)->GetObjectField(env, obj, f));
}

#define OBJECT_CLASS "com/soltano/toolkitserver/renderers/motif/RenderableMotifObject"
#define WIDGET_CLASS "com/soltano/toolkitserver/renderers/motif/RenderableMotifWidget"

static int widgetHandle(JNIEnv *env, jobject self) {
	return getIntField(env, self, WIDGET_CLASS, "handle");
}

/* ===== resource values as numbers and text ===== */

static long numRes(Obj *w, const char *name, long dflt) {
	Value *v = findRes(w, name);
	if (v == NULL)
		return dflt;
	if (v->kind == V_LONG)
		return (long) v->l;
	if (v->kind == V_DOUBLE)
		return (long) v->d;
	if (v->s != NULL) {
		char *end;
		long n = strtol(v->s, &end, 0);
		if (end != v->s)
			return n;
	}
	return dflt;
}

/* Text of a resource: a String value, or the text of the XmString handle it holds. */
static const char *textRes(Obj *w, const char *name) {
	Value *v = findRes(w, name);
	Obj *r;
	if (v == NULL)
		return NULL;
	if (v->kind == V_STRING)
		return v->s;
	if (v->kind == V_LONG && (r = get((int) v->l, O_RESOURCE)) != NULL)
		return r->data;
	return NULL;
}

static const char *widgetText(Obj *w) {
	const char *t = textRes(w, "labelString");
	if (t == NULL)
		t = textRes(w, "value");
	return t;
}

static Obj *builderOf(int h) {
	int b;
	for (b = 1; b <= nobjs; b++)
		if (objs[b - 1].type == O_BUILDER && objs[b - 1].widget == h)
			return &objs[b - 1];
	return NULL;
}

/*
 * The items a list or combo box shows: those its builder holds, else those of its items resource
 * (a comma-separated StringTable). The caller frees the array and its strings.
 */
static int itemsOf(Obj *w, Obj *b, char ***out) {
	const char *t;
	int n = 0, i;
	*out = NULL;
	if (b != NULL && b->nitems > 0) {
		*out = malloc(b->nitems * sizeof(char *));
		for (i = 0; i < b->nitems; i++)
			(*out)[i] = sdup(b->items[i]);
		return b->nitems;
	}
	t = textRes(w, "items");
	while (t != NULL && *t) {
		const char *e = strchr(t, ',');
		size_t len = e != NULL ? (size_t) (e - t) : strlen(t);
		*out = realloc(*out, (n + 1) * sizeof(char *));
		(*out)[n] = malloc(len + 1);
		memcpy((*out)[n], t, len);
		(*out)[n++][len] = 0;
		t = e != NULL ? e + 1 : NULL;
	}
	return n;
}

static void freeItems(char **items, int n) {
	int i;
	for (i = 0; i < n; i++)
		free(items[i]);
	free(items);
}

/* ===== geometry ===== */

#define CHAR_W 7
#define LINE_H 16

static int maxLen(char **items, int n) {
	int i, m = 0;
	for (i = 0; i < n; i++)
		if ((int) strlen(items[i]) > m)
			m = (int) strlen(items[i]);
	return m;
}

static void sizeOf(int h, int *w, int *ht);

/* Position of a child: its x and y resources, or below the previous child when y is unset. */
static void layoutChild(int c, int *nextY, int *x, int *y, int *cw, int *ch) {
	Obj *o = &objs[c - 1];
	sizeOf(c, cw, ch);
	*x = (int) numRes(o, "x", 0);
	*y = (int) numRes(o, "y", *nextY);
	*nextY = *y + *ch;
}

/* The width and height resources, else the size the children, text, items or cells need. */
static void sizeOf(int h, int *w, int *ht) {
	Obj *o = &objs[h - 1];
	Obj *b = builderOf(h);
	const char *text = widgetText(o);
	char **items;
	int nitems = itemsOf(o, b, &items);
	int c, nextY = 0, needW = 0, needH = 0, haveChildren = 0;

	for (c = 1; c <= nobjs; c++) {
		int x, y, cw, ch;
		if (objs[c - 1].type != O_WIDGET || objs[c - 1].parent != h)
			continue;
		haveChildren = 1;
		layoutChild(c, &nextY, &x, &y, &cw, &ch);
		if (x + cw > needW)
			needW = x + cw;
		if (y + ch > needH)
			needH = y + ch;
	}
	if (!haveChildren) {
		if (b != NULL && b->ncells > 0) {
			int i, rows = 0, cols = 0;
			for (i = 0; i < b->ncells; i++) {
				if (b->cells[i].row + 1 > rows)
					rows = b->cells[i].row + 1;
				if (b->cells[i].col + 1 > cols)
					cols = b->cells[i].col + 1;
			}
			needW = cols * 80;
			needH = rows * 20;
		} else if (nitems > 0 && strcmp(o->cls, "XrtComboBox") == 0) {
			needW = maxLen(items, nitems) * CHAR_W + 32;
			needH = 26;
		} else if (nitems > 0) {
			needW = maxLen(items, nitems) * CHAR_W + 12;
			needH = nitems * LINE_H + 8;
		} else if (text != NULL) {
			needW = (int) strlen(text) * CHAR_W + 12;
			needH = 24;
		} else {
			needW = 100;
			needH = 30;
		}
	}
	freeItems(items, nitems);
	*w = (int) numRes(o, "width", needW > 0 ? needW : 1);
	*ht = (int) numRes(o, "height", needH > 0 ? needH : 1);
	if (*w < 1)
		*w = 1;
	if (*ht < 1)
		*ht = 1;
}

/* ===== drawing into an ARGB pixel buffer ===== */

typedef struct {
	jint *px;
	int w, h;
} Canvas;

static void fill(Canvas *cv, int x, int y, int w, int h, jint argb) {
	int i, j;
	for (j = y < 0 ? 0 : y; j < y + h && j < cv->h; j++)
		for (i = x < 0 ? 0 : x; i < x + w && i < cv->w; i++)
			cv->px[j * cv->w + i] = argb;
}

/* A line of text drawn as one dark bar per character, left aligned at (x, y). */
static void textBars(Canvas *cv, int x, int y, int maxW, const char *t, jint argb) {
	int i;
	for (i = 0; t[i] && (i + 1) * CHAR_W <= maxW; i++)
		if (t[i] != ' ')
			fill(cv, x + i * CHAR_W, y + 4, CHAR_W - 2, LINE_H - 8, argb);
}

#define BACKGROUND 0xffc4c4c4
#define LIGHT 0xffffffff
#define DARK 0xff7f7f7f

static void draw(Canvas *cv, int h, int ox, int oy) {
	Obj *o = &objs[h - 1];
	Obj *b = builderOf(h);
	const char *text = widgetText(o);
	char **items;
	int nitems = itemsOf(o, b, &items);
	int w, ht, c, i, nextY = 0;
	jlong selected = b != NULL ? b->selected : -1;
	jint fg = 0xff000000 | (jint) numRes(o, "foreground", 0);

	sizeOf(h, &w, &ht);
	fill(cv, ox, oy, w, ht, 0xff000000 | (jint) numRes(o, "background", BACKGROUND & 0xffffff));
	if (!o->shell) {
		fill(cv, ox, oy, w, 1, LIGHT);
		fill(cv, ox, oy, 1, ht, LIGHT);
		fill(cv, ox, oy + ht - 1, w, 1, DARK);
		fill(cv, ox + w - 1, oy, 1, ht, DARK);
	}
	if (b != NULL && b->ncells > 0) {
		for (i = 0; i < b->ncells; i++)
			textBars(cv, ox + b->cells[i].col * 80 + 4, oy + b->cells[i].row * 20 + 2, 72,
					b->cells[i].text, fg);
	} else if (strcmp(o->cls, "XrtComboBox") == 0) {
		if (nitems > 0)
			textBars(cv, ox + 6, oy + (ht - LINE_H) / 2, w - 30,
					items[selected >= 0 && selected < nitems ? selected : 0], fg);
		fill(cv, ox + w - 20, oy + ht / 2 - 3, 12, 6, DARK);
	} else if (nitems > 0) {
		for (i = 0; i < nitems; i++) {
			if (i == selected)
				fill(cv, ox + 2, oy + 4 + i * LINE_H, w - 4, LINE_H, DARK);
			textBars(cv, ox + 6, oy + 4 + i * LINE_H, w - 12, items[i], fg);
		}
	} else if (text != NULL) {
		textBars(cv, ox + 6, oy + (ht - LINE_H) / 2, w - 12, text, fg);
	}
	freeItems(items, nitems);
	for (c = 1; c <= nobjs; c++) {
		int x, y, cw, ch;
		if (objs[c - 1].type != O_WIDGET || objs[c - 1].parent != h)
			continue;
		layoutChild(c, &nextY, &x, &y, &cw, &ch);
		draw(cv, c, ox + x, oy + y);
	}
}

static jobject newInsets(JNIEnv *env, int t, int l, int b, int r) {
	jclass c = (*env)->FindClass(env, "java/awt/Insets");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(IIII)V");
	return (*env)->NewObject(env, c, m, t, l, b, r);
}

/* The shadow drawn round every widget but a shell. */
static jobject insetsOf(JNIEnv *env, jobject self) {
	Obj *o = get(widgetHandle(env, self), O_WIDGET);
	int s = (o == NULL || o->shell) ? 0 : 1;
	return newInsets(env, s, s, s, s);
}

/* ===== MotifRendererLite ===== */

JNIEXPORT jboolean JNICALL Java_com_soltano_toolkitserver_renderers_MotifRendererLite_initNative(JNIEnv *env,
		jobject self) {
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_MotifRendererLite_destroyNative(JNIEnv *env,
		jobject self) {
	int h;
	for (h = 1; h <= nobjs; h++)
		if (objs[h - 1].type != O_FREE)
			freeObj(h);
}

JNIEXPORT jlong JNICALL Java_com_soltano_toolkitserver_renderers_MotifRendererLite_findWidget(JNIEnv *env,
		jobject self, jstring app, jstring part, jstring inst) {
	char *a = jdup(env, app), *p = jdup(env, part), *i = jdup(env, inst);
	int h = findByKeys(a, p, i);
	free(a);
	free(p);
	free(i);
	return h;
}

/* ===== RenderableMotifObject ===== */

JNIEXPORT jobject JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifObject__1getInsets(
		JNIEnv *env, jobject self) {
	return insetsOf(env, self);
}

JNIEXPORT jobject JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifObject_print(JNIEnv *env,
		jclass cls, jstring app, jstring part, jstring inst) {
	char *a = jdup(env, app), *p = jdup(env, part), *i = jdup(env, inst);
	int h = findByKeys(a, p, i);
	int w, ht;
	Canvas cv;
	jclass bi;
	jobject img;
	jintArray arr;

	free(a);
	free(p);
	free(i);
	if (h == 0)
		return NULL;
	sizeOf(h, &w, &ht);
	cv.w = w;
	cv.h = ht;
	cv.px = calloc((size_t) w * ht, sizeof(jint));
	draw(&cv, h, 0, 0);

	bi = (*env)->FindClass(env, "java/awt/image/BufferedImage");
	/* BufferedImage.TYPE_INT_ARGB is 2 */
	img = (*env)->NewObject(env, bi, (*env)->GetMethodID(env, bi, "<init>", "(III)V"), w, ht, 2);
	arr = (*env)->NewIntArray(env, w * ht);
	(*env)->SetIntArrayRegion(env, arr, 0, w * ht, cv.px);
	(*env)->CallVoidMethod(env, img, (*env)->GetMethodID(env, bi, "setRGB", "(IIII[III)V"), 0, 0, w, ht, arr,
			0, w);
	free(cv.px);
	return img;
}

/* ===== RenderableMotifMainWindow and RenderableMotifShell ===== */

JNIEXPORT jobject JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifMainWindow__1getInsets(
		JNIEnv *env, jobject self) {
	return insetsOf(env, self);
}

JNIEXPORT jstring JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifShell_getWidgetTitle(
		JNIEnv *env, jobject self) {
	Obj *o = get(widgetHandle(env, self), O_WIDGET);
	const char *t = o != NULL ? textRes(o, "title") : NULL;
	return (*env)->NewStringUTF(env, t != NULL ? t : "");
}

/* There is no window manager here to put a frame round a shell. */
JNIEXPORT jboolean JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifShell_needFrame(JNIEnv *env,
		jobject self) {
	return JNI_FALSE;
}

/* ===== RenderableMotifWidget ===== */

static Value *argSlot(JNIEnv *env, int argList, int idx, jstring name) {
	Obj *a = get(argList, O_ARGLIST);
	Value *v;
	if (a == NULL || idx < 0) {
		throwIAE(env, "Invalid argument list.");
		return NULL;
	}
	if (idx >= a->nargs) {
		a->args = realloc(a->args, (idx + 1) * sizeof(Value));
		memset(&a->args[a->nargs], 0, (idx + 1 - a->nargs) * sizeof(Value));
		a->nargs = idx + 1;
	}
	v = &a->args[idx];
	freeValue(v);
	v->name = jdup(env, name);
	return v;
}

JNIEXPORT void JNICALL
Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget__1setProperty__IILjava_lang_String_2J(
		JNIEnv *env, jobject self, jint argList, jint idx, jstring name, jlong value) {
	Value *v = argSlot(env, argList, idx, name);
	if (v != NULL) {
		v->kind = V_LONG;
		v->l = value;
	}
}

JNIEXPORT void JNICALL
Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget__1setProperty__IILjava_lang_String_2Ljava_lang_String_2(
		JNIEnv *env, jobject self, jint argList, jint idx, jstring name, jstring value) {
	Value *v = argSlot(env, argList, idx, name);
	if (v != NULL) {
		v->kind = V_STRING;
		v->s = jdup(env, value);
	}
}

JNIEXPORT void JNICALL
Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget__1setProperty__IILjava_lang_String_2D(
		JNIEnv *env, jobject self, jint argList, jint idx, jstring name, jdouble value) {
	Value *v = argSlot(env, argList, idx, name);
	if (v != NULL) {
		v->kind = V_DOUBLE;
		v->d = value;
	}
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget_setArgList(JNIEnv *env,
		jobject self, jint argList, jint argCnt) {
	Obj *w = get(widgetHandle(env, self), O_WIDGET);
	if (w == NULL) {
		throwIAE(env, "The widget has not been created.");
		return;
	}
	applyArgs(w, argList, argCnt);
}

JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget_createArgList(JNIEnv *env,
		jobject self, jint capacity) {
	int h = newObj(O_ARGLIST);
	Obj *a = &objs[h - 1];
	a->args = calloc(capacity > 0 ? capacity : 1, sizeof(Value));
	a->nargs = capacity > 0 ? capacity : 1;
	return h;
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget_destroyArgList(
		JNIEnv *env, jobject self, jint argList) {
	if (get(argList, O_ARGLIST) != NULL)
		freeObj(argList);
}

/*
 * Creates the record for this widget under the widget with the same plug-in and editor keys and
 * the part ID parentID (no parent for a root), with the queued arguments as its resources.
 */
JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget_createWidget(JNIEnv *env,
		jobject self, jstring parentID, jint argList, jint argCnt, jboolean isShell) {
	char *a = getStringField(env, self, OBJECT_CLASS, "pluginKey");
	char *p = getStringField(env, self, OBJECT_CLASS, "editorKey");
	char *i = getStringField(env, self, OBJECT_CLASS, "partID");
	int parent = 0, h;
	Obj *w;

	if (parentID != NULL) {
		char *pid = jdup(env, parentID);
		parent = findByKeys(a, p, pid);
		free(pid);
		if (parent == 0) {
			free(a);
			free(p);
			free(i);
			throwIAE(env, "The parent widget does not exist.");
			return 0;
		}
	}
	h = newObj(O_WIDGET);
	w = &objs[h - 1];
	w->keys[0] = a;
	w->keys[1] = p;
	w->keys[2] = i;
	w->cls = getStringField(env, self, WIDGET_CLASS, "partClass");
	w->parent = parent;
	w->shell = isShell;
	applyArgs(w, argList, argCnt);
	return h;
}

/* Children still attached go with their parent, as Motif destroys a widget's whole subtree. */
static void destroyTree(int h) {
	int c;
	for (c = 1; c <= nobjs; c++)
		if (objs[c - 1].type == O_WIDGET && objs[c - 1].parent == h)
			destroyTree(c);
	freeObj(h);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifWidget_destroy(JNIEnv *env,
		jobject self) {
	int h = widgetHandle(env, self);
	if (get(h, O_WIDGET) != NULL)
		destroyTree(h);
}

/* ===== builders for lists, combo boxes and tables ===== */

static jint newBuilder(JNIEnv *env, jint widget) {
	int h;
	if (get(widget, O_WIDGET) == NULL) {
		throwIAE(env, "The widget has not been created.");
		return 0;
	}
	h = newObj(O_BUILDER);
	objs[h - 1].widget = widget;
	return h;
}

static void destroyBuilder(jint b) {
	if (get(b, O_BUILDER) != NULL)
		freeObj(b);
}

static void clearItems(jint b) {
	Obj *o = get(b, O_BUILDER);
	int i;
	if (o == NULL)
		return;
	for (i = 0; i < o->nitems; i++)
		free(o->items[i]);
	o->nitems = 0;
	o->selected = -1;
}

static void addItem(JNIEnv *env, jint b, jstring item) {
	Obj *o = get(b, O_BUILDER);
	if (o == NULL) {
		throwIAE(env, "Invalid builder.");
		return;
	}
	o->items = realloc(o->items, (o->nitems + 1) * sizeof(char *));
	o->items[o->nitems++] = jdup(env, item);
}

static void selectItem(jint b, jlong index) {
	Obj *o = get(b, O_BUILDER);
	if (o != NULL)
		o->selected = index;
}

JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifList_createXmListBuilder(
		JNIEnv *env, jobject self, jint widget) {
	return newBuilder(env, widget);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifList_destroyXmListBuilder(
		JNIEnv *env, jobject self, jint b) {
	destroyBuilder(b);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifList_clearList(JNIEnv *env,
		jobject self, jint b) {
	clearItems(b);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifList_addListItem(JNIEnv *env,
		jobject self, jint b, jstring item) {
	addItem(env, b, item);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableMotifList_setSelectedIndex(
		JNIEnv *env, jobject self, jint b, jlong index) {
	selectItem(b, index);
}

JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtComboBox_createXrtComboBuilder(
		JNIEnv *env, jobject self, jint widget) {
	return newBuilder(env, widget);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtComboBox_destroyXrtComboBuilder(
		JNIEnv *env, jobject self, jint b) {
	destroyBuilder(b);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtComboBox_addListItem(JNIEnv *env,
		jobject self, jint b, jstring item) {
	addItem(env, b, item);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtComboBox_clearList(JNIEnv *env,
		jobject self, jint b) {
	clearItems(b);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtComboBox_setSelectedIndex(
		JNIEnv *env, jobject self, jint b, jlong index) {
	selectItem(b, index);
}

JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtTable_createXrtTableBuilder(
		JNIEnv *env, jobject self, jint widget) {
	return newBuilder(env, widget);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtTable_destroyXrtTableBuilder(
		JNIEnv *env, jobject self, jint b) {
	destroyBuilder(b);
}

JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtTable_setCell(JNIEnv *env,
		jobject self, jint b, jint row, jint col, jstring value) {
	Obj *o = get(b, O_BUILDER);
	int i;
	if (o == NULL || row < 0 || col < 0) {
		throwIAE(env, "Invalid table cell.");
		return;
	}
	for (i = 0; i < o->ncells; i++)
		if (o->cells[i].row == row && o->cells[i].col == col)
			break;
	if (i == o->ncells) {
		o->cells = realloc(o->cells, (o->ncells + 1) * sizeof(Cell));
		o->cells[o->ncells].row = row;
		o->cells[o->ncells].col = col;
		o->cells[o->ncells++].text = NULL;
	}
	free(o->cells[i].text);
	o->cells[i].text = jdup(env, value);
}

/* A table context is known by name; each new name gets the next number, starting at 1. */
JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_RenderableXrtTable_getContext(JNIEnv *env,
		jobject self, jint b, jstring name) {
	Obj *o = get(b, O_BUILDER);
	char *n;
	int i;
	if (o == NULL) {
		throwIAE(env, "Invalid builder.");
		return 0;
	}
	n = jdup(env, name);
	for (i = 0; i < o->ncontexts; i++)
		if (strcmp(o->contexts[i], n) == 0) {
			free(n);
			return i + 1;
		}
	o->contexts = realloc(o->contexts, (o->ncontexts + 1) * sizeof(char *));
	o->contexts[o->ncontexts++] = n;
	return o->ncontexts;
}

/* ===== MotifPropertyConverter: resources kept as their type and source text ===== */

static jint convert(JNIEnv *env, const char *type, jstring data) {
	int h = newObj(O_RESOURCE);
	objs[h - 1].rtype = sdup(type);
	objs[h - 1].data = jdup(env, data);
	return h;
}

static void destroyResource(JNIEnv *env, const char *type, jint h) {
	Obj *o = get(h, O_RESOURCE);
	if (o == NULL || strcmp(o->rtype, type) != 0) {
		throwIAE(env, "Invalid handle.");
		return;
	}
	freeObj(h);
}

#define CONVERTER(T) \
	JNIEXPORT jint JNICALL Java_com_soltano_toolkitserver_renderers_motif_support_MotifPropertyConverter_convert##T( \
			JNIEnv *env, jobject self, jstring data) { \
		return convert(env, #T, data); \
	} \
	JNIEXPORT void JNICALL Java_com_soltano_toolkitserver_renderers_motif_support_MotifPropertyConverter_destroy##T( \
			JNIEnv *env, jobject self, jint h) { \
		destroyResource(env, #T, h); \
	}

CONVERTER(XmString)
CONVERTER(XmFontList)
CONVERTER(Pixmap)
CONVERTER(StringTable)
